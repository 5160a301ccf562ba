/*
 * Shows a new clock settings fragment in the activity's content frame and colors the status and
 * navigation bars with the current theme color.
 */
package com.caldazo.disney.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.caldazo.disney.fragment.ClockSettingsFragment;
import com.caldazo.walkr.theme.ThemeActivity;
import com.caldazo.walkr.theme.ThemeManager;

public class AddClockActivity extends ThemeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 加载添加时钟页面
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        // android.R.id.content is the root content frame, so no layout file is set.
        beginTransaction.g(android.R.id.content, new ClockSettingsFragment());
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
