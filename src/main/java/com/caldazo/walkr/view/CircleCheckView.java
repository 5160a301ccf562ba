/*
 * Draws a circular check mark as its background: an outer oval whose colour shows the checked
 * state, with an inner oval in the view's own colour. Both setCheck and theme changes rebuild the
 * drawable. The background therefore picks up new ThemeManager colours only when one of those two
 * calls runs.
 */
package com.caldazo.walkr.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;

import app.theme3.Refreshable;

import app.theme3.ThemeManager;

public class CircleCheckView extends View implements Refreshable {
    public boolean checked;
    public int strokeWidth;
    public int size;
    public int color;

    /**
     * The size argument is not used. The oval takes its size from the bounds the drawable is
     * given.
     */
    public ShapeDrawable createOvalDrawable(int color, int size) {
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        drawable.getPaint().setColor(color);
        return drawable;
    }

    public final void updateBackground() {
        // checked: secondary text color at 30% alpha
        int color = this.checked ? (ThemeManager.secondaryTextColor & 0xffffff) + ((int) Math.round(0.3F * 255) << 24) : ThemeManager.cardColor;
        Drawable[] drawables = new Drawable[]{createOvalDrawable(color, this.size), createOvalDrawable(this.color, this.size - this.strokeWidth)};

        LayerDrawable layers = new LayerDrawable(drawables);
        // Insetting the inner layer by strokeWidth on all four sides leaves a ring of the outer
        // colour exactly strokeWidth wide. If strokeWidth is 0, the inner oval covers the outer
        // one completely.
        layers.setLayerInset(1, strokeWidth, strokeWidth, strokeWidth, strokeWidth);
        // A new LayerDrawable is built and set on every call; no drawable is reused.
        setBackground(layers);
    }

    @Override
    public final void onThemeChanged(boolean isDarkMode) {
        updateBackground();
    }

    /**
     * The state is stored before redrawing, because updateBackground reads checked.
     */
    public final void setCheck(boolean checked) {
        this.checked = checked;
        updateBackground();
    }

    public CircleCheckView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
