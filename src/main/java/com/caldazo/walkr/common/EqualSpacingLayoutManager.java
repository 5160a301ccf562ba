/*
 * Grid layout manager that wires itself up on construction. It installs a SpacingHelper span
 * lookup, attaches itself to the given RecyclerView, and registers a GridSpacingLayoutListener
 * with the span count and spacing.
 */
package com.caldazo.walkr.common;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui2.SpacingHelper;
import app.ui2.GridSpacingLayoutListener;

public class EqualSpacingLayoutManager extends GridLayoutManager {
    public EqualSpacingLayoutManager(Context context, int spanCount, int spacing, RecyclerView recyclerView) {
        super(context, spanCount);
        setSpanSizeLookup(new SpacingHelper(this));
        recyclerView.setLayoutManager(this);
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new GridSpacingLayoutListener(recyclerView, spanCount, spacing, -1));
    }
}
