package com.caldazo.walkr.common;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui2.SpacingHelper;
import app.ui2.SpacingLayoutListener;

public class EqualSpacingLayoutManager extends GridLayoutManager {
    public EqualSpacingLayoutManager(Context context, int spanCount, int spacing, RecyclerView recyclerView) {
        this.K = new SpacingHelper(this);
        // Attaches itself to the list. A global layout listener then applies the spacing.
        recyclerView.setLayoutManager(this);
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpacingLayoutListener(recyclerView, spanCount, spacing, -1));
    }
}
