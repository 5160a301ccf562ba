/*
 * View that takes part in theme updates through Refreshable but ignores them, because its theme
 * callback is empty and nothing changes on a switch.
 */
package com.caldazo.walkr.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.theme3.Refreshable;

public final class ThemeCirclePaddingView extends View implements Refreshable {
    public ThemeCirclePaddingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onThemeChanged(boolean isDarkMode) {
    }
}
