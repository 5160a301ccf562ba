/*
 * LinearLayout subclass with no behavior beyond a null-context constructor.
 */
package com.caldazo.walkr.math;

import android.widget.LinearLayout;

public final class MathRankView extends LinearLayout {
    protected MathRankView() {
        super(null);
    }
}
