/*
 * Routes alarm and timer broadcasts to the screen that should open for them. For "alarm_action"
 * and "alarm_close" it looks up the stored alarm by its "alarm_stamp" extra and picks an activity
 * from the alarm's close method. "alarm_snooze" goes to the default alarm screen with the snooze
 * action, and "timer_action" goes to the timer screen with its total. Each launch sets
 * FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is started from a non-activity
 * context such as a receiver.
 */
package com.caldazo.disney.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.caldazo.disney.MainApplication;
import com.caldazo.disney.activity.AlarmCalcActivity;
import com.caldazo.disney.activity.AlarmDefaultActivity;
import com.caldazo.disney.activity.AlarmQRcodeActivity;
import com.caldazo.disney.activity.AlarmShakeActivity;
import com.caldazo.disney.activity.TimerActivity;
import com.caldazo.disney.model.Model;

public class BaymaxReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("alarm_action") || intent.getAction().equals("alarm_close")) {
            long stamp = intent.getLongExtra("alarm_stamp", 0);
            // An "alarm_action" whose stamp is no longer stored is dropped; a missing extra reads
            // as 0. An "alarm_close" always goes on, even without a stored alarm.
            if (!MainApplication.getInstance().getAlarms().hasAlarm(stamp) && !intent.getAction().equals("alarm_close")) {
                return;
            }
            Intent intentCall;
            Model.Alarm alarm = MainApplication.getInstance().getAlarms().getAlarm(stamp);
            // closeMethod holds the enum ordinal, so reordering AlarmCloseMethod changes which
            // screen a saved alarm opens. Unknown values, and an alarm_close for an alarm no longer
            // stored, fall back to the default screen.
            if (alarm == null) {
                intentCall = new Intent(context, AlarmDefaultActivity.class);
            } else if (alarm.closeMethod == Model.AlarmCloseMethod.METHOD_QR_CODE.ordinal()) {
                intentCall = new Intent(context, AlarmQRcodeActivity.class);
            } else if (alarm.closeMethod == Model.AlarmCloseMethod.METHOD_CALC.ordinal()) {
                intentCall = new Intent(context, AlarmCalcActivity.class);
            } else if (alarm.closeMethod == Model.AlarmCloseMethod.METHOD_SHAKE.ordinal()) {
                intentCall = new Intent(context, AlarmShakeActivity.class);
            } else {
                intentCall = new Intent(context, AlarmDefaultActivity.class);
            }
            // Every alarm screen receives "alarm_action", even when the broadcast was
            // "alarm_close".
            intentCall.setAction("alarm_action");
            intentCall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentCall.putExtra("alarm_stamp", stamp);
            context.startActivity(intentCall);
        } else if (intent.getAction().equals("alarm_snooze")) {
            long stamp = intent.getLongExtra("alarm_stamp", 0L);
            Intent intentCall = new Intent(context, AlarmDefaultActivity.class);
            intentCall.setAction("alarm_snooze");
            intentCall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentCall.putExtra("alarm_stamp", stamp);
            context.startActivity(intentCall);
        } else if (intent.getAction().equals("timer_action")) {
            // A missing extra gives a total of 0.
            long total = intent.getLongExtra("timer_total", 0);
            Intent intentCall = new Intent(context, TimerActivity.class);
            intentCall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentCall.putExtra("timer_total", total);
            context.startActivity(intentCall);
        }
    }

}
