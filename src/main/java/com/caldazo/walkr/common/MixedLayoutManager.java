package com.caldazo.walkr.common;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui2.ItemSpacingDecoration;

/**
 * Two-column grid: columnSpacing apart, rows rowSpacing apart (ItemSpacingDecoration).
 */
public class MixedLayoutManager extends GridLayoutManager {
    public MixedLayoutManager(RecyclerView recyclerView, int columnSpacing, int rowSpacing) {
        super(recyclerView.getContext(), 2);
        // A total of columnSpacing splits into half a gap on each side of the middle.
        recyclerView.addItemDecoration(new ItemSpacingDecoration(columnSpacing, rowSpacing, -1, columnSpacing));
    }
}
