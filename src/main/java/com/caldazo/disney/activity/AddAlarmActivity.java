/*
 * Hosts an alarm settings fragment built from the caller's "fragment_args" bundle and paints the
 * status and navigation bars in the theme color. When a scan started with request code 200
 * returns, its result switches the fragment's alarm to QR-code closing with the scanned text. On
 * failure it falls back to the default method and shows a toast.
 */
package com.caldazo.disney.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.caldazo.disney.StringIds;
import com.caldazo.disney.fragment.AlarmSettingsFragment;
import com.caldazo.disney.helper.TickScheduler;
import com.caldazo.disney.model.Model;
import com.caldazo.walkr.theme.ThemeActivity;
import com.caldazo.walkr.theme.ThemeManager;

public class AddAlarmActivity extends ThemeActivity {

    /**
     * Created in onCreate; onActivityResult reads its alarm and assumes it is already set.
     */
    private AlarmSettingsFragment alarmSettingsFragment;

    /**
     * 二维码扫描页面返回结果时调用
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
        // 当前是二维码的请求(startActivityForResult跳转扫描后返回的请求为200)
        case 200:
            if (intent != null && resultCode == Activity.RESULT_OK) {
                // closeMethod holds the enum's ordinal as an int, so the order of the
                // AlarmCloseMethod constants decides the stored number.
                alarmSettingsFragment.getAlarm().closeMethod = Model.AlarmCloseMethod.METHOD_QR_CODE.ordinal();
                alarmSettingsFragment.getAlarm().qrCode = intent.getStringExtra("SCAN_RESULT");
            }
            else {
                // A cancelled scan or a null intent also lands here; qrCode keeps whatever value
                // it had before.
                alarmSettingsFragment.getAlarm().closeMethod = Model.AlarmCloseMethod.METHOD_DEFAULT.ordinal();
                TickScheduler.showToast(getString(StringIds.qrcode_scan_failed));
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alarmSettingsFragment = new AlarmSettingsFragment();
        alarmSettingsFragment.setArguments(getIntent().getBundleExtra("fragment_args"));

        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.g(android.R.id.content, alarmSettingsFragment);
        beginTransaction.d();
    }

    @Override
    public int getStatusBarColor() {
        return ThemeManager.getInstance().getThemeColor();
    }

    @Override
    public int getNavigationBarColor() {
        return ThemeManager.getInstance().getThemeColor();
    }

}
