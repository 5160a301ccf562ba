/*
 * Sets item offsets for a two-column grid: the column is the adapter position modulo 2, and every
 * row after the first gets rowSpacing on top.
 */
package app.ui2

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.caldazo.walkr.common.MixedLayoutManager

class ItemSpacingDecoration(
    val columnSpacing: Int,
    val rowSpacing: Int,
    val edgeMargin: Int,
    val totalWidth: Int,
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // The parent must use a MixedLayoutManager, or this cast throws.
        val manager = parent.layoutManager as MixedLayoutManager
        val pos = parent.getChildAdapterPosition(view)
        // Views without an adapter position keep zero offsets.
        if (pos == RecyclerView.NO_POSITION) return
        val column = pos % 2
        val width = totalWidth / 2
        if (edgeMargin < 0 || view.layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT) {
            // Each item takes half of what is left after columnSpacing. With totalWidth 1000 and
            // columnSpacing 20, space is 490: column 0 gets left 0 and right 10, and column 1 gets
            // left 10 and right 0, leaving a 20 gap between them.
            val space = (totalWidth - columnSpacing) / 2
            var left = 0
            for (i in 0 until column) {
                left = columnSpacing - (width - space - left)
            }
            outRect.left = left
            outRect.right = width - left - space
        } else {
            // This branch sets only the left offset and leaves the right offset at zero.
            val colWidth = totalWidth - edgeMargin * 2
            var left = 0
            for (i in 0 until column) {
                left = colWidth - (width - edgeMargin - left)
            }
            outRect.left = left
        }
        if (pos < 2) {
            outRect.top = 0
        } else {
            outRect.top = rowSpacing
        }
    }
}
