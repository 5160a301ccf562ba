package com.caldazo.walkr.math;

import android.widget.LinearLayout;

import app.theme3.Refreshable;

/**
 * LinearLayout that takes part in theme updates through Refreshable.
 */
public final class MathPieHintView extends LinearLayout implements Refreshable {
    @Override
    public final void onThemeChanged(boolean isDarkMode) {
        throw null;
    }

    protected MathPieHintView() {
        super(null);
    }
}
