/*
 * Keeps a foreground notification for the next alarm and the clock widget up to date. onCreate
 * creates the TickHandler and registers a receiver for minute ticks and time or time zone changes.
 * Each start command rebuilds the notification, restarts the tick loop and reschedules all stored
 * alarms. Both the receiver and the handler redraw widgets only while the "KEY_WIDGET_CLOCK"
 * setting is true, and WidgetAlarm sets and clears that setting. onDestroy stops both sources of
 * updates.
 */
package com.caldazo.disney.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.caldazo.disney.LayoutIds;
import com.caldazo.disney.MainApplication;
import com.caldazo.disney.ResourceIds;
import com.caldazo.disney.ThemeResources;
import com.caldazo.disney.helper.AlarmHelper;
import com.caldazo.disney.helper.TickScheduler;
import com.caldazo.disney.helper.TimeFormatter;
import com.caldazo.disney.helper.WidgetUtils;
import com.caldazo.disney.model.Model;

import common.lib.base.util.NotificationHelper;

public class BaymaxService extends Service {

    /**
     * Created in onCreate; onStartCommand and onDestroy both rely on it being non-null.
     */
    private TickHandler messageHandler;

    /**
     * ACTION_TIME_TICK reaches only receivers registered in code, so this one lives in the service
     * instead of the manifest.
     */
    private final BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (MainApplication.getInstance().getSettings().getBoolean("KEY_WIDGET_CLOCK", Boolean.FALSE)) {
                WidgetUtils.updateWidgets(context, WidgetUtils.getWidgetIds(context), WidgetAlarm.class);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // With no binder, the service can only be started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        messageHandler = new TickHandler();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        registerReceiver(timeReceiver, filter);
    }

    @Override
    public void onDestroy() {
        // The receiver and the self-queuing tick loop would otherwise outlive the service.
        unregisterReceiver(timeReceiver);
        messageHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void updateNotification() {
        // Only the next alarm is shown. With no alarm, or with the notification setting off, the
        // service leaves the foreground state and stopForeground(true) removes the notification.
        Model.Alarm alarm = AlarmHelper.getNextAlarm();
        if (alarm != null && MainApplication.getInstance().getSettings().isNotificationShown()) {
            final Context context = MainApplication.getInstance().getApplicationContext();
            RemoteViews views = new RemoteViews(context.getPackageName(), LayoutIds.notification_alarm);
            boolean is24Hour = MainApplication.getInstance().getSettings().is24Hour();
            // The AM/PM text is still set in 24-hour mode, but the view is hidden.
            views.setViewVisibility(ResourceIds.am_pm, is24Hour ? View.GONE : View.VISIBLE);
            views.setTextViewText(ResourceIds.am_pm, TimeFormatter.formatHourLabel(context, alarm.hour));
            views.setTextViewText(ResourceIds.time, TimeFormatter.formatTime(alarm.hour, alarm.minute, is24Hour));
            views.setTextViewText(ResourceIds.repeat, AlarmHelper.formatRepeat(alarm));
            if (!TextUtils.isEmpty(alarm.label)) {
                views.setTextViewText(ResourceIds.label, alarm.label);
            }
            // Clock hand angles in degrees
            float minuteAngle = 6f * alarm.minute;
            // The hour is not reduced modulo 12. 14:30 gives a minute angle of 180 and an hour
            // angle of 420 + 15 = 435, one full turn plus 75°, which points where 2:30 does.
            float hourAngle = 30f * alarm.hour + (30f * alarm.minute) / 60f;
            String theme = MainApplication.getInstance().getSettings().getTheme();
            // The auto theme switches to the dark look outside daytime
            if (theme.equals("THEME_NIGHT") || (theme.equals("THEME_AUTO") && !TickScheduler.isDaytime())) {
                // The two branches differ only in the night layer, face image, hour hand image and
                // text gray. The minute hand uses the same image in both.
                views.setViewVisibility(ResourceIds.night_layer, View.VISIBLE);
                views.setImageViewResource(ResourceIds.clock_face, ThemeResources.clock_face_dark);
                views.setTextColor(ResourceIds.label, 0xFF777777);
                views.setTextColor(ResourceIds.time, 0xFF777777);
                views.setTextColor(ResourceIds.repeat, 0xFF777777);
                Bitmap bitmapH = WidgetUtils.createBitmap(context, hourAngle, ThemeResources.hour_hand_dark);
                views.setImageViewBitmap(ResourceIds.hour_hand, bitmapH);
                Bitmap bitmapM = WidgetUtils.createBitmap(context, minuteAngle, ThemeResources.minute_hand);
                views.setImageViewBitmap(ResourceIds.minute_hand, bitmapM);
            } else {
                views.setViewVisibility(ResourceIds.night_layer, View.INVISIBLE);
                views.setImageViewResource(ResourceIds.clock_face, ThemeResources.clock_face_light);
                views.setTextColor(ResourceIds.label, 0xFF666666);
                views.setTextColor(ResourceIds.time, 0xFF666666);
                views.setTextColor(ResourceIds.repeat, 0xFF666666);
                Bitmap bitmapH = WidgetUtils.createBitmap(context, hourAngle, ThemeResources.hour_hand_light);
                views.setImageViewBitmap(ResourceIds.hour_hand, bitmapH);
                Bitmap bitmapM = WidgetUtils.createBitmap(context, minuteAngle, ThemeResources.minute_hand);
                views.setImageViewBitmap(ResourceIds.minute_hand, bitmapM);
            }
            Intent intent = new Intent("action_notification_alarm");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent intentMain = PendingIntent.getActivity(context, 0, intent, 0);
            Notification notification =
                    NotificationHelper
                            .createNotification(context, views, null, intentMain, ThemeResources.ic_notification, true);
            // Calling startForeground again with the same id 100 replaces the shown notification,
            // so each start command refreshes it in place.
            startForeground(100, notification);
        } else {
            stopForeground(true);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        updateNotification();
        // Clearing pending messages first keeps repeated start commands from stacking several tick
        // loops.
        messageHandler.removeCallbacksAndMessages(null);
        // Queues message 1001 with a 1000 ms delay argument. The handler then keeps the loop going
        // with 30000 ms.
        TickScheduler.schedule(messageHandler, 1001, 1000L);
        MainApplication.getInstance().getAlarms().scheduleAll();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates it, which here is the
     * service's main thread in onCreate. As an inner class, it reaches messageHandler and
     * getApplicationContext.
     */
    private class TickHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                if (MainApplication.getInstance().getSettings().getBoolean("KEY_WIDGET_CLOCK", Boolean.FALSE)) {
                    WidgetUtils.updateWidgets(getApplicationContext(), WidgetUtils.getWidgetIds(getApplicationContext()), WidgetAlarm.class);
                }
                // Each tick queues the next one, so the loop ends only when onStartCommand or
                // onDestroy clears the queue.
                TickScheduler.schedule(messageHandler, 1001, 30000L);
            }
        }
    }

}
