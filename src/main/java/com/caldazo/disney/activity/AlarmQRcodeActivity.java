/*
 * Alarm page that stops only when a scanned QR code equals the one stored on the alarm. The scan
 * button opens CaptureActivity with request code 200. onActivityResult compares the returned
 * "SCAN_RESULT" text with alarm.qrCode. A match stops the alert and closes the page; otherwise a
 * mismatch or scan-failed toast appears and the alert keeps going.
 */
package com.caldazo.disney.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.caldazo.disney.LayoutIds;
import com.caldazo.disney.MainApplication;
import com.caldazo.disney.ResourceIds;
import com.caldazo.disney.StringIds;
import com.caldazo.disney.helper.TickScheduler;
import com.google.zxing.client.android.CaptureActivity;

public class AlarmQRcodeActivity extends AlarmActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            // 二维码扫描返回的代码（200）
            case 200: {
                // 当前二维码扫描结果
                int resultId;
                if (intent != null && resultCode == Activity.RESULT_OK) {
                    String result = intent.getStringExtra("SCAN_RESULT");
                    // equals is called on the stored code, so a null scan text simply counts as a
                    // mismatch.
                    if (alarm.qrCode.equals(result)) {
                        // 二维码匹配成功，停止提醒并结束当前活动页面
                        MainApplication.getInstance().getAlarmController().stopAlert();
                        finish();
                        return;
                    }
                    resultId = StringIds.qrcode_mismatch;
                } else
                    resultId = StringIds.qrcode_scan_failed;

                TickScheduler.showToast(getString(resultId));
                break;
            }
        }
    }

    @Override
    protected int getLayoutRes() {
        return LayoutIds.activity_alarm_qrcode;
    }

    @Override
    protected void onAlarmIntent(Intent intent) {
        super.onAlarmIntent(intent);
        findViewById(ResourceIds.button_scan).setOnClickListener(scanListener);
    }

    // 点击扫描按钮，打开二维码扫描页面
    private View.OnClickListener scanListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 创建意图
            Intent openCameraIntent = new Intent();

            // 初始化意图
            openCameraIntent.setAction("com.google.zxing.client.android.SCAN");
            // Extras asking the capture page for an 800 by 800 scan area.
            openCameraIntent.putExtra("SCAN_WIDTH", 800);
            openCameraIntent.putExtra("SCAN_HEIGHT", 800);
            // setClass pins the in-app CaptureActivity, so the action string need not resolve to
            // any other app.
            openCameraIntent.setClass(getApplicationContext(), CaptureActivity.class);

            // 带二维码扫描返回值方式跳转扫描页面
            startActivityForResult(openCameraIntent, 200);
        }
    };

}
