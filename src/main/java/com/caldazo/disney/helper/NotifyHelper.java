/*
 * Shows or removes an ongoing notification that previews an alarm with a small analog clock face.
 * updateAlarmNotification reads the app config and hides the notification when there is no alarm
 * or notifications are turned off. Otherwise it fills a RemoteViews layout with the time, day,
 * theme colours and rotated hand bitmaps, then hands it to showNotification. Showing and hiding
 * both address the notification by id, so each update with NOTIFICATION_ALARM_ID replaces the
 * previous one.
 */
package com.caldazo.disney.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.caldazo.disney.BaymaxApplication;
import com.caldazo.disney.R;
import com.caldazo.disney.model.BaymaxModel;

public class NotifyHelper {

    /**
     * Tapping the notification starts the activity that this action resolves to.
     */
    public static final String ACTION_NOTIFICATION_ALARM = "action_notification_alarm";
    public static final int NOTIFICATION_ALARM_ID = 100;

    public static void showNotification(Context context, RemoteViews remoteViewSmall, int id) {
        Intent intent = new Intent(ACTION_NOTIFICATION_ALARM);
        // FLAG_ACTIVITY_NEW_TASK lets the activity start from a notification, outside any existing
        // task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentIntent(pendingIntent)
                .setContent(remoteViewSmall)
                .setSmallIcon(R.drawable.icon_notification_small);
        // VISIBILITY_SECRET exists from Lollipop on and hides the notification on a secure lock
        // screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setVisibility(Notification.VISIBILITY_SECRET);
        }
        Notification notification = builder.build();
        // This assignment replaces any flags the builder set, leaving only FLAG_ONGOING_EVENT,
        // which keeps the notification from being swiped away.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        NotificationManager notifyManager = (NotificationManager) context.
                getSystemService(Context.NOTIFICATION_SERVICE);
        notifyManager.notify(id, notification);
    }

    public static void hideNotification(Context context, int id) {
        NotificationManager notifyManager = (NotificationManager) context.
                getSystemService(Context.NOTIFICATION_SERVICE);
        notifyManager.cancel(id);
    }

    public static void updateAlarmNotification(BaymaxModel.AlarmInfo alarmInfo) {
        Context context = BaymaxApplication.getInstance().getApplicationContext();
        // Passing a null alarm, or having notifications switched off in config, removes the
        // notification instead of showing one.
        if (alarmInfo == null || !BaymaxApplication.getInstance().getConfig().getNotifyOn()) {
            hideNotification(context, NOTIFICATION_ALARM_ID);
            return;
        }

        RemoteViews remoteViewSmall = new RemoteViews(
                context.getPackageName(), R.layout.notification_alarm);
        boolean is24Hour = BaymaxApplication.getInstance().getConfig().get24Hour();
        remoteViewSmall.setViewVisibility(R.id.am_pm, is24Hour ? View.GONE : View.VISIBLE);
        remoteViewSmall.setTextViewText(R.id.am_pm, ConvertHelper.getAmPm(context, alarmInfo.H));
        remoteViewSmall.setTextViewText(R.id.alarm_time, ConvertHelper.convert2HM(alarmInfo.H, alarmInfo.M, is24Hour));
        remoteViewSmall.setTextViewText(R.id.alarm_day, AlarmHelper.getAlarmDate(alarmInfo));
        // These are hand angles in degrees: 6 per unit of M, and 30 per unit of H plus half a
        // degree per unit of M. The 30f keeps the division in float. With H = 3 and M = 30, mAngle
        // is 180 and hAngle is 90 + 15 = 105.
        float mAngle = 6f * alarmInfo.M;
        float hAngle = 30f * alarmInfo.H + 30f * alarmInfo.M / 60;
        String theme = BaymaxApplication.getInstance().getConfig().getTheme();
        // && binds tighter than ||, so this means night theme, or auto theme when
        // BaymaxHelper.isDayTheme() is false; getTheme must not return null.
        if (theme.equals("THEME_NIGHT")
                || theme.equals("THEME_AUTO") && !BaymaxHelper.isDayTheme()) {
            remoteViewSmall.setViewVisibility(R.id.night_bg, View.VISIBLE);
            remoteViewSmall.setImageViewResource(R.id.clock_bg, R.drawable.mini_background_night);
            remoteViewSmall.setTextColor(R.id.alarm_title, 0xff777777);
            remoteViewSmall.setTextColor(R.id.alarm_time, 0xff777777);
            remoteViewSmall.setTextColor(R.id.alarm_day, 0xff777777);
            Bitmap hBitmap = getBitmap(context, hAngle, R.drawable.notify_hour_night);
            remoteViewSmall.setImageViewBitmap(R.id.clock_hour, hBitmap);
        } else {
            remoteViewSmall.setViewVisibility(R.id.night_bg, View.INVISIBLE);
            remoteViewSmall.setImageViewResource(R.id.clock_bg, R.drawable.mini_background_day);
            remoteViewSmall.setTextColor(R.id.alarm_title, 0xff666666);
            remoteViewSmall.setTextColor(R.id.alarm_time, 0xff666666);
            remoteViewSmall.setTextColor(R.id.alarm_day, 0xff666666);
            Bitmap hBitmap = getBitmap(context, hAngle, R.drawable.notify_hour_day);
            remoteViewSmall.setImageViewBitmap(R.id.clock_hour, hBitmap);
        }

        // The minute hand uses the same drawable in both themes; only the background, text colours
        // and hour hand change.
        Bitmap mBitmap = getBitmap(context, mAngle, R.drawable.notify_minute);
        remoteViewSmall.setImageViewBitmap(R.id.clock_minute, mBitmap);

        showNotification(context, remoteViewSmall, NOTIFICATION_ALARM_ID);
    }

    /**
     * Returns a rotated copy of the decoded drawable, with true turning on filtering. For angles
     * that are not multiples of 90, the copy is the bounding box of the rotated image, so it is
     * larger than the source: about 1.41 times the side of a square at 45 degrees.
     */
    private static Bitmap getBitmap(Context context, float angle, int resource) {
        Bitmap bitmapOrg = BitmapFactory.decodeResource(context.getResources(), resource);
        int width = bitmapOrg.getWidth();
        int height = bitmapOrg.getHeight();
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, matrix, true);
    }

}
