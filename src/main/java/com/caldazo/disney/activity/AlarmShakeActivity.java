/*
 * Alarm page stopped by shaking the phone. An accelerometer listener, registered in onResume and
 * removed in onPause, raises shakeCount whenever one axis exceeds 15. A handler loop lowers the
 * count by one every 300 ms, so the disabled SeekBar fills only while the shaking keeps up.
 * Reaching the bar's max stops the alert and finishes the page.
 */
package com.caldazo.disney.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.util.Log;
import android.widget.SeekBar;

import com.caldazo.disney.LayoutIds;
import com.caldazo.disney.MainApplication;
import com.caldazo.disney.ResourceIds;

public class AlarmShakeActivity extends AlarmActivity {

    private int shakeCount = 0;
    private SeekBar progressBar;
    private Handler handler;
    private SensorManager sensorManager;

    private SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            Log.d("onSensorChanged", String.valueOf(x) + " " + String.valueOf(y) + " " + String.valueOf(z));
            // Accelerometer values are in m/s² and include gravity of about 9.8, so a phone at
            // rest stays under 15 on every axis.
            if (Math.abs(x) > 15 || Math.abs(y) > 15 || Math.abs(z) > 15) { // 某个方向增速超过某个阈值即视为抖动
                shakeCount++;
                progressBar.setProgress(shakeCount);
                // The count rises one step per reading, so equality catches the moment it first
                // reaches the max.
                if (shakeCount == progressBar.getMax()) {
                    // 摇动次数达到要求时，停止提醒并结束活动
                    MainApplication.getInstance().getAlarmController().stopAlert();
                    finish();
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    };

    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // check shake count
            if (shakeCount > 0) {
                // This drains about 3.3 counts per second, so shakes must come faster than that
                // for the bar to fill.
                shakeCount--;
                progressBar.setProgress(shakeCount);
            }

            // start again
            handler.postDelayed(this, 300L);
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(sensorListener);
    }

    @Override
    protected void onResume() {
        // sensorManager is set in onAlarmIntent, which AlertActivity.onCreate runs before
        // onResume.
        super.onResume();
        // 互动之前，确保传感器被注册
        sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The drain loop reposts itself, so it is removed when the page goes.
        handler.removeCallbacks(progressRunnable);
    }

    @Override
    protected int getLayoutRes() {
        return LayoutIds.activity_alarm_shake;
    }

    @Override
    protected void onAlarmIntent(Intent intent) {
        super.onAlarmIntent(intent);
        progressBar = (SeekBar) findViewById(ResourceIds.shake_progress);
        // Disabled so the user cannot drag the bar; only shakes move it.
        progressBar.setEnabled(false);

        // 用队列每隔0.3秒执行一次属性减小逻辑
        // A new alarm intent first drops the loop the earlier one started.
        if (handler != null) handler.removeCallbacks(progressRunnable);
        handler = new Handler();
        handler.postDelayed(progressRunnable, 300L); // 每300毫秒检查一次

        // 获取传感器服务
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
    }
}
