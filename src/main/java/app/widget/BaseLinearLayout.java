/*
 * Abstract LinearLayout base whose constructor passes a null Context, with a defaultValue constant
 * of 0.
 */
package app.widget;

import android.widget.LinearLayout;

public abstract class BaseLinearLayout extends LinearLayout {
    public static final int defaultValue;

    protected BaseLinearLayout() {
        super(null);
    }

    static {
        defaultValue = 0;
    }
}
