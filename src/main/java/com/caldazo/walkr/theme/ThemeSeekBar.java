package com.caldazo.walkr.theme;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import drawable.Theme;
import drawable.ThemeListener;

public final class ThemeSeekBar extends AppCompatSeekBar implements ThemeListener {
    @Override
    public final void onThemeChanged(boolean night) {
        // The progress track is re-tinted with the theme color on every theme change.
        getProgressDrawable().setColorFilter(Theme.getColor(0, 0), PorterDuff.Mode.MULTIPLY);
    }

    public ThemeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
