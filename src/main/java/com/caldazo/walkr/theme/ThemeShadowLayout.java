/*
 * RelativeLayout whose shadow background is rebuilt both on theme change and on every size change,
 * so the ShadowDrawable is created from the layout again each time.
 */
package com.caldazo.walkr.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import drawable.ShadowDrawable;
import drawable.ThemeListener;

public final class ThemeShadowLayout extends RelativeLayout implements ThemeListener {
    @Override
    public final void onThemeChanged(boolean night) {
        setBackground(new ShadowDrawable(this));
        // Setting a background can copy the drawable's padding onto the view, so padding is zeroed
        // after it.
        setPadding(0, 0, 0, 0);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setBackground(new ShadowDrawable(this));
        setPadding(0, 0, 0, 0);
    }

    public ThemeShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
