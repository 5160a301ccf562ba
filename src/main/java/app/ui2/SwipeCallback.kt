/*
 * ItemTouchHelper callback that lets non-header, non-footer items of a BaseRecyclerAdapter be
 * dragged in four directions with no swipe. When a drag ends, clearView puts the item's elevation
 * and translation back and notifies onClear.
 */
package app.ui2

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.caldazo.walkr.R
import com.caldazo.walkr.popup.PopActionCallback
import com.caldazo.walkr.view.BaseRecyclerAdapter
import model.Model

class SwipeCallback(
    val adapter: BaseRecyclerAdapter,
    val onClear: PopActionCallback?,
) : ItemTouchHelper.Callback() {

    /**
     * While this is null, getMovementFlags applies no type filter and every data item may be
     * dragged.
     */
    val allowedTypes: List<Int>? = null

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        val view = viewHolder.itemView

        // Elevation saved under this tag is restored and the tag cleared, so a later clear cannot
        // reapply a stale value.
        val savedElevation = view.getTag(R.id.item_original_elevation) as? Float
        savedElevation?.let { ViewCompat.setElevation(view, it) }
        view.setTag(R.id.item_original_elevation, null)

        view.translationX = 0f
        view.translationY = 0f

        onClear?.invoke()
    }

    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
    ): Int {
        val position = viewHolder.adapterPosition
        // Data indexes exclude headers: with 2 headers, adapter position 5 maps to data item 3.
        return if (!adapter.isHeaderOrFooter(position) && position >= adapter.headers.size) {
            val newPos = position - adapter.headers.size
            allowedTypes?.let {
                if (!it.any { type -> (adapter.data[newPos] as Model).type == type }) return 0
            }
            // Drag in all four directions, no swipe
            makeMovementFlags(
                ItemTouchHelper.UP or ItemTouchHelper.DOWN or
                        ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
                0,
            )
        } else {
            // Headers and footers get no flags, so they can never be dragged.
            makeMovementFlags(0, 0)
        }
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder,
    ): Boolean {
        return false
    }

    /**
     * The swipe flags are always 0, so ItemTouchHelper has no swipe to report here.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }
}
