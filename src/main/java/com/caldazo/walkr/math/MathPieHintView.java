package com.caldazo.walkr.math;

import android.widget.LinearLayout;

import drawable.ThemeListener;

/**
 * LinearLayout that takes part in theme updates through ThemeListener.
 */
public final class MathPieHintView extends LinearLayout implements ThemeListener {
    @Override
    public final void onThemeChanged(boolean z) {
        throw null;
    }

    protected MathPieHintView() {
        super(null);
    }
}
