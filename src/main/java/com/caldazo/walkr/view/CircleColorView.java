/*
 * Fills the view's background with a solid oval in the given colour, building a new drawable each
 * time setColor is called.
 */
package com.caldazo.walkr.view;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.view.View;

public final class CircleColorView extends View {
    public int color;

    public CircleColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setColor(int color) {
        this.color = color;
        Shape shape = new OvalShape();
        // Uses the current size. Before layout both dimensions are 0.
        shape.resize(this.getWidth(), this.getHeight());
        ShapeDrawable drawable = new ShapeDrawable(shape);
        drawable.getPaint().setColor(this.color);
        setBackground(drawable);
    }
}
