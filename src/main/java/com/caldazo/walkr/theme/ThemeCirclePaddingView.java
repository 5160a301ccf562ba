package com.caldazo.walkr.theme;

import android.view.View;

import drawable.ThemeListener;

public final class ThemeCirclePaddingView extends View implements ThemeListener {
    /**
     * The view stays unchanged on theme changes; this callback is empty.
     */
    @Override
    public final void onThemeChanged(boolean z) {
    }
}
