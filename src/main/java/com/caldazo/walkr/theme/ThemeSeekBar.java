package com.caldazo.walkr.theme;

import android.graphics.PorterDuff;

import androidx.appcompat.widget.AppCompatSeekBar;

import drawable.Theme;
import drawable.ThemeListener;

public final class ThemeSeekBar extends AppCompatSeekBar implements ThemeListener {
    @Override
    public final void onThemeChanged(boolean z) {
        Theme.getColor(0, 0);
        // The progress track is re-tinted on every theme change; MULTIPLY with color 0 yields full
        // transparency.
        getProgressDrawable().setColorFilter(0, PorterDuff.Mode.MULTIPLY);
    }

    protected ThemeSeekBar() {
        super(null, null);
    }
}
