/*
 * Alarm page with close and snooze buttons. Both stop the current alert and finish the page.
 * Snooze also schedules a broadcast to BaymaxReceiver with action "alarm_snooze" and the same
 * alarm stamp, due alarm.snoozeDuration milliseconds later; AlarmActivity then shows it with the
 * current time.
 */
package com.caldazo.disney.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import com.caldazo.disney.MainApplication;
import com.caldazo.disney.ResourceIds;
import com.caldazo.disney.helper.AlarmHelper;
import com.caldazo.disney.service.BaymaxReceiver;

public class AlarmDefaultActivity extends AlarmActivity {

    // 继承父类之后，在父类的基础上进一步添加监听器
    @Override
    protected void onAlarmIntent(Intent intent) {
        super.onAlarmIntent(intent);

        // set listener
        findViewById(ResourceIds.button_close).setOnClickListener(alarmActionListener);
        findViewById(ResourceIds.button_snooze).setOnClickListener(alarmActionListener);
    }

    // 响应关闭和小睡事件，只不过关闭后结束活动，小睡则结束活动后设置小睡的闹钟
    private View.OnClickListener alarmActionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == ResourceIds.button_close) { // 关闭
                MainApplication.getInstance().getAlarmController().stopAlert();
            } else if (v.getId() == ResourceIds.button_snooze) { // 小睡
                MainApplication.getInstance().getAlarmController().stopAlert();

                Intent snoozeIntent = new Intent(v.getContext(), BaymaxReceiver.class);
                snoozeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                snoozeIntent.setAction("alarm_snooze");
                snoozeIntent.putExtra("alarm_stamp", alarmStamp);
                // FLAG_CANCEL_CURRENT with request code 0 replaces any pending snooze broadcast
                // with the same action and receiver, whatever its stamp, since extras do not count
                // in the match.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(v.getContext(),
                        0, snoozeIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                // ELAPSED_REALTIME_WAKEUP counts time since boot, sleep included, so wall-clock
                // changes do not shift the snooze, and it wakes the device.
                AlarmHelper.setAlarm(v.getContext(), AlarmManager.ELAPSED_REALTIME_WAKEUP,
                        SystemClock.elapsedRealtime() + alarm.snoozeDuration, pendingIntent);
            } else {
                // Any other view returns without finishing the page.
                return;
            }
            finish();
        }
    };
}
