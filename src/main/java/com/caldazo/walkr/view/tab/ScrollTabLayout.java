/*
 * HorizontalScrollView subclass with only a null-context constructor and no behavior.
 */
package com.caldazo.walkr.view.tab;

import android.widget.HorizontalScrollView;

public final class ScrollTabLayout extends HorizontalScrollView {
    protected ScrollTabLayout() {
        super(null);
    }
}
