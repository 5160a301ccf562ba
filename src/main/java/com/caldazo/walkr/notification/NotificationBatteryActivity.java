/*
 * Shows a swipe screen with a fixed layout and a 40-unit toolbar height converted by Dimens.toPx.
 * Its only interaction sends clicks on the battery settings view to a ClickHandler built with code
 * 16 and this activity.
 */
package com.caldazo.walkr.notification;

import com.caldazo.walkr.R;

import app.listener.ClickHandler;

import util.Dimens;

import com.caldazo.walkr.base.SwipeActivity;

public final class NotificationBatteryActivity extends SwipeActivity {
    public static final int DEFAULT_MODE = 0;

    @Override public final int getLayoutId() { return 2131492892; }

    @Override
    public final int getToolbarHeight() {
        return Dimens.toPx(1, 40);
    }

    @Override
    public final void initClickListeners() {
        // A new ClickHandler is created on each call, so calling this twice replaces the earlier
        // listener rather than adding a second one.
        findViewById(R.id.battery_settings).setOnClickListener(new ClickHandler(16, this));
    }
}
