/*
 * Base for the ringing alarm pages. It reads the alarm's stamp from the intent, looks the alarm
 * up, fills in its icon, label and time, and closes the page when the lookup fails. Once the page
 * is shown, it asks the alarm controller to start ringing for that stamp and starts BaymaxService.
 * Subclasses call super.onAlarmIntent first, then use alarm and alarmStamp for their own way of
 * stopping the alarm.
 */
package com.caldazo.disney.activity;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldazo.disney.LayoutIds;
import com.caldazo.disney.MainApplication;
import com.caldazo.disney.ResourceIds;
import com.caldazo.disney.helper.AlarmHelper;
import com.caldazo.disney.helper.TimeFormatter;
import com.caldazo.disney.model.Model;
import com.caldazo.disney.service.BaymaxService;
import com.caldazo.disney.store.TimerStore;

import java.util.Calendar;

public class AlarmActivity extends AlertActivity {

    /**
     * Zero when the intent carries no alarm_stamp extra.
     */
    protected long alarmStamp = 0;
    protected Model.Alarm alarm;

    @Override
    protected int getLayoutRes() {
        return LayoutIds.activity_alarm;
    }

    @Override
    protected void onAlarmIntent(Intent intent) {
        alarmStamp = intent.getLongExtra("alarm_stamp", 0);
        alarm = MainApplication.getInstance().getAlarmController().findAlarm(alarmStamp);
        if (alarm == null) {
            // alarm not found
            finish();
            return;
        }

        // show alarm name and icon
        ((ImageView)findViewById(ResourceIds.alarm_icon)).setImageResource(AlarmHelper.getIconResource(alarm.icon));
        ((TextView)findViewById(ResourceIds.alarm_name)).setText(alarm.label);

        // 获取当前时间, 如果是开启的小睡时间，采用当前时间显示
        int hour, minute;
        // A snooze intent shows the current clock time, because hour and minute hold the original
        // ring time. For example, an alarm set for 7:00 and snoozed ten minutes shows 7:10.
        if (intent.getAction().equals("alarm_snooze")) {
            Calendar calendar = Calendar.getInstance();
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
        } else { // 否则使用闹钟自己的时间
            hour = alarm.hour;
            minute = alarm.minute;
        }
        TimerStore timerStore = MainApplication.getInstance().getTimerStore();
        String timeStr = TimeFormatter.formatTime(hour, minute, timerStore.getTimeFormat());
        ((TextView)findViewById(ResourceIds.alarm_time)).setText(timeStr);
    }

    // alert activity shown start alarming
    @Override
    protected void onAlertShown() {
        MainApplication.getInstance().getAlarmController().startAlarm(alarmStamp);
        startService(new Intent(AlarmActivity.this, BaymaxService.class));
    }
}
