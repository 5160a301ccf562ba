/*
 * Keeps the alarms in memory in a map keyed by each alarm's stamp, copies every change to the
 * database through the application's DB helper, and schedules wake-up broadcasts to BaymaxReceiver
 * through AlarmHelper. startAlarm, startTimer and startOnce share one MediaPlayer and each begins
 * by resetting it, so a new sound cuts off whatever was playing; stopAlarm ends playback and
 * vibration and removes the one shared notification. needPlay checks the current weekday, hour and
 * minute against an alarm before it rings. Each alarm is scheduled only for today and tomorrow, so
 * reloadAlarmIfNeed reschedules everything once the day of year changes. The constructor starts an
 * asynchronous load, so the map stays empty until that query returns.
 */
package com.caldazo.disney.manager;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.caldazo.disney.BaymaxApplication;
import com.caldazo.disney.R;
import com.caldazo.disney.helper.AlarmHelper;
import com.caldazo.disney.helper.ConvertHelper;
import com.caldazo.disney.model.BaymaxModel;
import com.caldazo.disney.service.BaymaxReceiver;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaymaxAlarmManager {

    /**
     * ALARM_CLOSE and TIMER_ACTION are the actions a tap on the notification broadcasts,
     * ALARM_ACTION is the action of the scheduled broadcast, and ALARM_STAMP and TIMER_TOTAL are
     * the keys of the single long extra each intent carries.
     */
    public static final String ALARM_CLOSE = "alarm_close";
    public static final String ALARM_SNOOZE = "alarm_snooze";
    public static final String ALARM_ACTION = "alarm_action";
    public static final String ALARM_STAMP = "alarm_stamp";
    public static final String TIMER_ACTION = "timer_action";
    public static final String TIMER_TOTAL = "timer_total";

    /**
     * Alarm and timer share this id, so a new notification replaces the old one and
     * hideNotification clears whichever is showing.
     */
    private static final int ALERT_NOTIFICATION_ID = 2000;

    private Context context;
    private MediaPlayer mediaPlayer;
    private Vibrator vibrator;
    private Handler handler;
    private Map<Long, BaymaxModel.AlarmInfo> alarmInfoMap;
    /**
     * Day of year of the last finished load; -1 until the first query returns, so calling
     * reloadAlarmIfNeed before then starts a second load.
     */
    private int lastSetDay = -1;
    /**
     * Incremented for every scheduled PendingIntent so that each one gets its own request code;
     * loadAlarms resets it to 0.
     */
    private int requestCode = 0;
    /**
     * Generation counter for StopTask: only the task posted last still matches it when it runs.
     */
    private int stopTaskCount = 0;

    public BaymaxAlarmManager(Context context) {
        this.context = context;
        alarmInfoMap = new HashMap<Long, BaymaxModel.AlarmInfo>();
        mediaPlayer = new MediaPlayer();
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        handler = new Handler();
        loadAlarms();
    }

    /**
     * Schedules the alarm first, then stores it in the map and the database; the stamp must
     * already be set because it is the map key.
     */
    public void insertAlarm(BaymaxModel.AlarmInfo alarmInfo) {
        setAlarm(alarmInfo);
        alarmInfoMap.put(alarmInfo.stamp, alarmInfo);
        BaymaxApplication.getInstance().getDbHelper().insertAlarm(alarmInfo);
    }

    /**
     * Removes the alarm from the map and the database; if a broadcast for this stamp still
     * arrives, startAlarm finds no entry and does nothing, and needPlay returns false.
     */
    public void deleteAlarm(long stamp) {
        alarmInfoMap.remove(stamp);
        BaymaxApplication.getInstance().getDbHelper().deleteAlarm(stamp);
    }

    public void updateAlarm(BaymaxModel.AlarmInfo alarmInfo) {
        setAlarm(alarmInfo);
        alarmInfoMap.put(alarmInfo.stamp, alarmInfo);
        BaymaxApplication.getInstance().getDbHelper().updateAlarm(alarmInfo);
    }

    /**
     * An unknown stamp does nothing; any exception, such as an unreadable ringtone uri, is printed
     * and the notification is not shown.
     */
    public void startAlarm(long stamp) {
        BaymaxModel.AlarmInfo alarmInfo = alarmInfoMap.get(stamp);
        if (alarmInfo != null) {
            try {
                mediaPlayer.reset();
                // Playback starts silent so that VolumeTask can fade the sound in from 0 up to the
                // alarm's volume.
                mediaPlayer.setVolume(0, 0);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                mediaPlayer.setLooping(true);
                mediaPlayer.setDataSource(context, alarmInfo.ringtone.uri);
                mediaPlayer.prepare();
                mediaPlayer.start();
                handler.post(new VolumeTask(alarmInfo.volume));

                if (alarmInfo.vibrate && vibrator.hasVibrator()) {
                    // With repeat index 0 the whole pattern loops until vibrator.cancel in
                    // stopAlarm.
                    long[] pattern = {500, 500, 500, 500}; // 停止 开启 停止 开启
                    vibrator.vibrate(pattern, 0);
                }

                // 显示通知
                showNotification(ALARM_CLOSE, ALARM_STAMP, stamp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The timer always uses volume 0.8 and the default ringtone and never vibrates; totalTime only
     * travels in the notification's TIMER_TOTAL extra.
     */
    public void startTimer(long totalTime) {
        try {
            mediaPlayer.reset();
            mediaPlayer.setVolume(0.8f, 0.8f);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
            mediaPlayer.setLooping(true);
            mediaPlayer.setDataSource(context, AlarmHelper.getDefaultRingtone(context).uri);
            mediaPlayer.prepare();
            mediaPlayer.start();

            // 显示通知
            showNotification(TIMER_ACTION, TIMER_TOTAL, totalTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Preview playback: volume is 0–100 and is scaled to 0.0–1.0, the sound plays once, and
     * lastTime is in milliseconds after which StopTask stops it; 0 means no stop is posted. For
     * example, (60, 2000, uri) plays at 0.6 and stops after 2 s.
     */
    public void startOnce(int volume, int lastTime, Uri uri) {
        try {
            mediaPlayer.reset();
            mediaPlayer.setVolume(volume / 100.0f, volume / 100.0f);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
            mediaPlayer.setLooping(false);
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.prepare();
            mediaPlayer.start();

            if (lastTime == 0) return;

            // 关闭声音
            stopTaskCount++;
            handler.postDelayed(new StopTask(stopTaskCount), lastTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * StopTask also ends up here, so the end of a preview cancels vibration and removes the
     * notification as well.
     */
    public void stopAlarm() {
        if (mediaPlayer.isPlaying()) mediaPlayer.stop();
        vibrator.cancel();

        // 取消通知
        hideNotification();
    }

    public void showNotification(String action, String extraName, long stamp) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        Intent intent = new Intent(context, BaymaxReceiver.class);
        intent.setAction(action);
        intent.putExtra(extraName, stamp);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses the existing PendingIntent for the same
        // action and replaces its extra with the new value.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent)
                .setContentTitle(context.getString(R.string.alarm_notification_title))
                .setContentText(context.getString(R.string.alarm_notification_content))
                .setSmallIcon(R.drawable.icon_notification_small);
        Notification notification = builder.build();
        // FLAG_ONGOING_EVENT keeps the notification from being swiped away, and FLAG_AUTO_CANCEL
        // removes it when it is tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT;
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(ALERT_NOTIFICATION_ID, notification);
    }

    public void hideNotification() {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(ALERT_NOTIFICATION_ID);
    }

    public BaymaxModel.AlarmInfo getAlarm(long stamp) {
        return alarmInfoMap.get(stamp);
    }

    /**
     * Returns the live map, so changes made by callers change this manager's state.
     */
    public Map<Long, BaymaxModel.AlarmInfo> getAlarms() {
        return alarmInfoMap;
    }

    /**
     * True only when nothing is playing, the alarm exists and is open, the current hour and minute
     * equal the alarm's, and that weekday's flag is set. For example, a 7:30 alarm with only mon
     * set, checked Monday at 7:30:45, gives true; on Tuesday it gives false.
     */
    public boolean needPlay(long stamp) {
        if (!mediaPlayer.isPlaying()) {
            BaymaxModel.AlarmInfo alarmInfo = alarmInfoMap.get(stamp);
            if (alarmInfo == null || !alarmInfo.isOpen) return false;

            Calendar calendar = Calendar.getInstance();
            int day = calendar.get(Calendar.DAY_OF_WEEK);
            int H = calendar.get(Calendar.HOUR_OF_DAY);
            int M = calendar.get(Calendar.MINUTE);

            if (H != alarmInfo.H || M != alarmInfo.M) return false;

            if (day == Calendar.SUNDAY && !alarmInfo.sun) return false;
            if (day == Calendar.MONDAY && !alarmInfo.mon) return false;
            if (day == Calendar.TUESDAY && !alarmInfo.tue) return false;
            if (day == Calendar.WEDNESDAY && !alarmInfo.wed) return false;
            if (day == Calendar.THURSDAY && !alarmInfo.thu) return false;
            if (day == Calendar.FRIDAY && !alarmInfo.fri) return false;
            if (day == Calendar.SATURDAY && !alarmInfo.sat) return false;

            return true;
        }

        return false;
    }

    /**
     * setAlarm schedules only today and tomorrow, so this is the point where a new day's
     * occurrences get scheduled.
     */
    public void reloadAlarmIfNeed() {
        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        if (lastSetDay != currentDay) {
            lastSetDay = currentDay;
            loadAlarms();
        }
    }

    /**
     * When the alarm's minute is the current minute, scheduling waits 5 minutes in SetAlarmTask
     * and then reaches the else branch, because by then the minute has changed. For example, a
     * 7:30 alarm saved at 7:30:20 is scheduled at 7:35:20. Seconds are set to 0 but milliseconds
     * keep their current value.
     */
    private void setAlarm(BaymaxModel.AlarmInfo alarmInfo) {
        Calendar alarmStartTime = Calendar.getInstance();
        alarmStartTime.set(Calendar.HOUR_OF_DAY, alarmInfo.H);
        alarmStartTime.set(Calendar.MINUTE, alarmInfo.M);
        alarmStartTime.set(Calendar.SECOND, 0);

        Calendar current = Calendar.getInstance();
        if (alarmInfo.H == current.get(Calendar.HOUR_OF_DAY)
                && alarmInfo.M == current.get(Calendar.MINUTE)) {
            // 如果刚好到时间，则延迟 5 分钟后再设置
            handler.postDelayed(new SetAlarmTask(alarmInfo), 5L * ConvertHelper.MS_2_M);
        } else {
            // 设当日时间
            AlarmHelper.setAlarm(context, AlarmManager.RTC_WAKEUP, alarmStartTime.getTimeInMillis(),
                    getAlarmIntent(alarmInfo.stamp));

            // 设第二天时间
            alarmStartTime.add(Calendar.DAY_OF_YEAR, 1);
            AlarmHelper.setAlarm(context, AlarmManager.RTC_WAKEUP, alarmStartTime.getTimeInMillis(),
                    getAlarmIntent(alarmInfo.stamp));
        }
    }

    /**
     * Each call takes a new request code, so today's and tomorrow's intents for one alarm, and
     * those of different alarms, stay separate; FLAG_CANCEL_CURRENT replaces any earlier
     * PendingIntent that has the same code.
     */
    private PendingIntent getAlarmIntent(long stamp) {
        Intent intent = new Intent(context, BaymaxReceiver.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(ALARM_ACTION);
        intent.putExtra(BaymaxAlarmManager.ALARM_STAMP, stamp);
        requestCode++;
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private void loadAlarms() {
        // The query runs on a background thread and the map is filled in onPostExecute on the main
        // thread. The map is not cleared first, so reloaded stamps overwrite their entries and
        // other entries remain.
        new AsyncTask<Void, Void, List<BaymaxModel.AlarmInfo>>(){
            @Override
            protected List<BaymaxModel.AlarmInfo> doInBackground(Void... params) {
                return BaymaxApplication.getInstance().getDbHelper().queryAlarm();
            }

            @Override
            protected void onPostExecute(List<BaymaxModel.AlarmInfo> alarmInfos) {
                lastSetDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                // Restarting at 0 means a reload reuses codes 1, 2, … and replaces the earlier
                // intents instead of adding more.
                requestCode = 0;
                for (BaymaxModel.AlarmInfo alarmInfo : alarmInfos) {
                    alarmInfoMap.put(alarmInfo.stamp, alarmInfo);
                    setAlarm(alarmInfo);
                }
            }
        }.execute();
    }

    /**
     * Fade-in: each run raises the volume by 5 (out of 100) and reposts itself after 400 ms until
     * the target is reached. For volume 60, runs set 5, 10, …, 55 and the twelfth run sets 60,
     * about 4.4 s after the start; for volume 0 the first run sets 0 and stops.
     */
    private class VolumeTask implements Runnable {
        private int volume;
        private int current;

        public VolumeTask(int volume) {
            this.volume = volume;
            current = 0;
        }

        @Override
        public void run() {
            // 判断在阻塞状态时是否有点停掉了
            if (!mediaPlayer.isPlaying()) return;

            current += 5;
            if (current >= volume) {
                mediaPlayer.setVolume(volume / 100.0f, volume / 100.0f);
            } else {
                mediaPlayer.setVolume(current / 100.0f, current / 100.0f);
                handler.postDelayed(this, 400);
            }
        }
    }

    private class SetAlarmTask implements Runnable {
        private BaymaxModel.AlarmInfo alarmInfo;
        public SetAlarmTask(BaymaxModel.AlarmInfo alarmInfo) {
            this.alarmInfo = alarmInfo;
        }

        @Override
        public void run() {
            setAlarm(alarmInfo);
        }
    }

    /**
     * id is the counter value at posting time; the task stops playback only if no later startOnce
     * has bumped the counter since.
     */
    private class StopTask implements Runnable {
        private int id;
        public StopTask(int id) {
            this.id = id;
        }

        @Override
        public void run() {
            if (id == stopTaskCount) {
                stopAlarm();
            }
        }
    }
}
