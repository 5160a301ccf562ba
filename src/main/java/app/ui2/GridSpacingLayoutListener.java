/*
 * Acts as a one-shot layout listener: after the RecyclerView's next global layout, it adds an
 * ItemSpacingDecoration sized from the view's content width.
 */
package app.ui2;

import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

public final class GridSpacingLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final int columns;
    public final int edgeSpacing;
    public final RecyclerView recyclerView;
    public final int spacing;

    public GridSpacingLayoutListener(RecyclerView recyclerView, int columns, int spacing, int edgeSpacing) {
        this.recyclerView = recyclerView;
        this.columns = columns;
        this.spacing = spacing;
        this.edgeSpacing = edgeSpacing;
    }

    @Override
    public final void onGlobalLayout() {
        // Removing the listener first makes it run once; otherwise every later layout pass would
        // add another decoration.
        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Width is known only after layout; for example, width 1080 with 24 padding on each side
        // gives 1032.
        recyclerView.addItemDecoration(new ItemSpacingDecoration(this.columns, this.spacing, this.edgeSpacing,
                recyclerView.getWidth() - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight()));
    }
}
