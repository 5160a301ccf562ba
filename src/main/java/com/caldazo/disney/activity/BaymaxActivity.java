/*
 * Base for full-screen fragment pages. Each subclass supplies its fragment through createFragment,
 * which onCreate places in the content frame. The status bar takes the accent color. The
 * navigation bar takes it too when NavigationBarHelper allows it, and otherwise the navigation_bar
 * color. The activity is then registered with the application's activity tracker.
 */
package com.caldazo.disney.activity;

import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import common.ui.system.bar.NavigationBarHelper;
import common.ui.system.bar.StatusBarHelper;

import com.caldazo.disney.ColorIds;
import com.caldazo.disney.MainApplication;
import com.caldazo.disney.helper.TickScheduler;

public abstract class BaymaxActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TickScheduler.setupActivity(this);

        // 加载子类提供的页面
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.g(android.R.id.content, createFragment());
        beginTransaction.d();

        // 设置状态栏与导航栏样式
        int accentColor = TickScheduler.getAccentColor(this);
        StatusBarHelper.init(this);
        StatusBarHelper.setColor(this, accentColor);
        NavigationBarHelper.setColor(this, NavigationBarHelper.isAccentColorEnabled(this) ? accentColor :
                ContextCompat.getColor(this, ColorIds.navigation_bar));
        MainApplication.getInstance().getActivityTracker().track(this);
    }

    /**
     * Called on every onCreate; the result is added to the content frame.
     */
    protected abstract Fragment createFragment();
}
