/*
 * Computes item offsets for a two-column grid. The column is the position's parity, and the
 * horizontal insets come from totalSpace plus either leftInset or columnGap. Only items from the
 * third position on get a top offset.
 */
package app.ui2

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.caldazo.walkr.common.EqualSpacingLayoutManager

class GridSpacingDecoration(val leftInset: Int, val topSpacing: Int, val columnGap: Int, val totalSpace: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Only an EqualSpacingLayoutManager is supported.
        val layoutManager = parent.layoutManager as EqualSpacingLayoutManager
        val position = parent.getChildAdapterPosition(view)
        for (i: Int in 0 until position) {
        }
        val column = position % 2
        val halfSpace = totalSpace / 2
        // Negative columnGap case: with totalSpace 100 and leftInset 20, columnWidth is 40 and
        // halfSpace is 50. Column 0 gets left 0 and right 10. Column 1 gets left 20-(50-40-0)=10
        // and right 50-10-40=0.
        if (columnGap < 0) {
            val columnWidth = (totalSpace - leftInset) / 2
            var left = 0
            for (i: Int in 0 until column) {
                left = leftInset - (halfSpace - columnWidth - left)
            }
            outRect.left = left
            outRect.right = halfSpace - left - columnWidth
        } else {
            // In this case only left is set. With totalSpace 100 and columnGap 10, columnWidth is
            // 80, so column 1 gets left 80-(50-10-0)=40 and column 0 gets 0.
            val columnWidth = totalSpace - columnGap * 2
            var left = 0
            for (i: Int in 0 until column) {
                left = columnWidth - (halfSpace - columnGap - left)
            }
            outRect.left = left
        }
        // Positions 0 and 1 form the top row and get no top offset.
        outRect.top = if (position < 2) {
            for (i: Int in 0 until position) {
            }
            0
        } else {
            topSpacing
        }
    }

}
