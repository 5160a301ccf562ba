/*
 * Home screen activity that keeps the display on and shows a HomeFragment in the container. It
 * passes the fragment the launching intent's action as "home_index". It also observes the timer
 * event and total flows. Both theme colors are ThemeManager.backgroundColor.
 */
package com.caldazo.baymax;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentTransaction;

import app.listener.MiscActionHandler;
import app.theme3.ThemeManager;
import com.caldazo.disney.config.Config;
import com.caldazo.walkr.base.ThemeActivity;

public final class HomeActivity extends ThemeActivity {
    public static final int defaultTab;

    @Override
    public final int getPrimaryTheme() {
        return ThemeManager.backgroundColor;
    }

    @Override
    public final int getSecondaryTheme() {
        return ThemeManager.backgroundColor;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        Bundle args = new Bundle();
        // If the intent has no action, the argument is stored as null.
        args.putString("home_index", getIntent().getAction());

        HomeFragment homeFragment = new HomeFragment();
        homeFragment.setArguments(args);
        // replace clears any fragment already in containerId before adding this one. This runs on
        // every onCreate, with no check of the saved bundle.
        transaction.replace(containerId, homeFragment, null);
        transaction.commit();
        // Each flow gets its own handler, told apart by the integer passed to MiscActionHandler.
        observe(Config.timerEventFlow, new MiscActionHandler(0));
        observe(Config.timerTotalFlow, new MiscActionHandler(1));
    }

    static {
        defaultTab = 0;
    }
}
