package com.caldazo.disney.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.caldazo.disney.MainApplication;
import com.caldazo.disney.helper.TickScheduler;

/**
 * 基础的弹出页面，采用该类的页面会点亮屏幕并保持常亮，在锁屏上显示并阻止用户返回
 */
public abstract class AlertActivity extends FragmentActivity {

    private final Handler dismissHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TickScheduler.setupActivity(this);

        // The flags are added before the content is set, so they already apply when the page first
        // shows.
        setupWindowFlags();
        setContentView(getLayoutRes());

        // alarm intent process
        onAlarmIntent(getIntent());

        // start alarming
        onAlertShown();

        // start count down
        scheduleAutoDismiss();
    }

    /**
     * 设置屏幕常亮、点亮屏幕、解除锁屏以及在锁屏上显示
     */
    private void setupWindowFlags() {
        Window window = getWindow();
        int flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;

        window.addFlags(flags);
    }

    /**
     * 自动消除页面（超过五分钟则自动消除）
     */
    private void scheduleAutoDismiss() {
        // 300000 ms is five minutes. After that the ringing stops, but the page stays open. A
        // countdown still pending from an earlier alarm is dropped first.
        dismissHandler.removeCallbacksAndMessages(null);
        dismissHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissAlert();
            }
        }, 300000L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A countdown left after the page closes would stop the next alarm's ringing.
        dismissHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        // block back button on alert page
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new alarm that arrives while this page is up repeats the same steps with the new
        // intent. Its five-minute countdown replaces the earlier one.
        super.onNewIntent(intent);

        // alarm intent process
        onAlarmIntent(intent);

        // start alarming
        onAlertShown();

        // start count down
        scheduleAutoDismiss();
    }

    // 获取布局文件
    abstract protected int getLayoutRes();

    // 当有闹钟通知进入时
    abstract protected void onAlarmIntent(Intent intent);

    // 当页面展示后，如播放铃声等
    abstract protected void onAlertShown();

    /**
     * 超时后停止当前提醒
     */
    protected void dismissAlert() {
        MainApplication.getInstance().getAlarmController().stopAlert();
    }
}
