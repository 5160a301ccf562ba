/*
 * View that rebuilds its background on each theme change as a rounded-rectangle shape drawable
 * built from its current width and height.
 */
package com.caldazo.walkr.theme;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.View;

import app.theme3.Refreshable;

public final class ThemeRectColorView extends View implements Refreshable {
    public ThemeRectColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onThemeChanged(boolean isDarkMode) {
        // All eight corner radii are zero, so both the outer and inner outlines have square
        // corners.
        float[] radii = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
        // Width and height are read at call time, so a call before layout sees zero for both.
        RectF rectF = new RectF(0.0f, 0.0f, (float) getWidth(), (float) getHeight());
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(radii, rectF, radii));
        shapeDrawable.getPaint().setColor(0);
        setBackground(shapeDrawable);
    }
}
