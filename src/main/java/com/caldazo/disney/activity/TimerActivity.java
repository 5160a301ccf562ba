/*
 * Alert page shown when a countdown timer finishes. On each alarm intent it resets the stored
 * timer state to its initial values and shows the total duration from the "timer_total" extra. It
 * also wires a close button that stops the alert and finishes the page. Once the page is shown, it
 * asks the alarm controller to start the timer alert for that duration.
 */
package com.caldazo.disney.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.caldazo.disney.LayoutIds;
import com.caldazo.disney.MainApplication;
import com.caldazo.disney.ResourceIds;
import com.caldazo.disney.helper.TimeFormatter;
import com.caldazo.disney.store.TimerStore;

public class TimerActivity extends AlertActivity {

    private long totalMillis;

    @Override
    protected int getLayoutRes() {
        return LayoutIds.activity_timer;
    }

    @Override
    protected void onAlarmIntent(Intent intent) {
        // 将计时器状态设置为初始
        TimerStore timerStore = MainApplication.getInstance().getTimerStore();
        // The reset happens as soon as the alert arrives, so the stored timer reads as idle even
        // if close is never tapped.
        timerStore.putString("KEY_TIMER_STATE", "TIMER_STATE_INIT");
        timerStore.putLong("KEY_TIMER_TOTAL", 0);
        timerStore.putLong("KEY_TIMER_CURSOR", 0);
        timerStore.putLong("KEY_TIMER_PROGRESS", 0);

        // 从意图中获取计时器的总时长
        totalMillis = intent.getLongExtra("timer_total", 0);

        // 显示计时时间
        ((TextView)findViewById(ResourceIds.timer_time)).setText(TimeFormatter.formatDuration(totalMillis));
        // 设置关闭按钮监听
        findViewById(ResourceIds.button_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainApplication.getInstance().getAlarmController().stopAlert();
                finish();
            }
        });
    }

    @Override
    protected void onAlertShown() {
        // 开始计时结束提醒
        MainApplication.getInstance().getAlarmController().startTimerAlert(totalMillis);
    }
}
