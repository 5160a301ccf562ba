/*
 * A RecyclerView picker. initPicker creates one row model per element of the pair's first list,
 * plus one header model and one footer model, and sets a PickerAdapter and a scroll listener. The
 * row height itemSize comes from the caller; if that is 0, it is computed at the first layout that
 * has a width. moveToPosition scrolls and notifies selectListeners, or stores the position in
 * pendingSelectPosition until itemSize is known.
 */
package com.caldazo.walkr.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import model.Model

class NumberPickerView(context: Context, attrs: AttributeSet?) : WRecyclerView(context, attrs, 0) {
    val selectListeners = mutableListOf<TimeItemHighlighter>()
    var selectPosition: Int = -1
    private var visibleItemCount = 2
    private lateinit var adapter: PickerAdapter
    var itemSize = 0

    var pendingSelectPosition = -1

    private val scrollListener = PickerScrollListener(this)

    /**
     * pair.first must be an ArrayList, or the cast throws. visibleItemCount becomes 1 here,
     * replacing the default 2.
     */
    fun initPicker(pair: Pair<*, *>, itemSize: Int) {
        this.visibleItemCount = 1
        this.itemSize = itemSize

        adapter = PickerAdapter(pair)

        val headerModels = mutableListOf<Model>()
        val footerModels = mutableListOf<Model>()

        headerModels += Model(1000, null, this)
        footerModels += Model(1000, null, this)
        adapter.headers.clear()
        adapter.headers.addAll(headerModels)
        // Headers and footers are replaced before the rows are set, and each change is announced.
        adapter.notifyDataSetChanged()
        adapter.footers.clear()
        adapter.footers.addAll(footerModels)
        adapter.notifyDataSetChanged()

        val models = mutableListOf<Model>()
        val list = (pair.first as ArrayList<*>).mapIndexed { index: Int, _: Any? ->
            Model(1000, index, this)
        }
        models.addAll(list)

        layoutManager = LinearLayoutManager(context)
        setAdapter(adapter)
        adapter.setModels(models)

        addOnScrollListener(scrollListener)
    }

    /**
     * With a known itemSize, this scrolls the row to the top with offset 0, informs every listener
     * and clears any pending position. Otherwise it only stores the position.
     */
    fun moveToPosition(position: Int) {
        if (itemSize > 0) {
            val layoutManager = layoutManager as LinearLayoutManager
            layoutManager.scrollToPositionWithOffset(position, 0)
            selectPosition = position
            for (listener in selectListeners) {
                listener.update(position)
            }
            pendingSelectPosition = -1
        } else {
            pendingSelectPosition = position
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (width > 0) {
            if (itemSize == 0) {
                // The height is split into visibleItemCount*2+1 rows; for example, 300 px with
                // visibleItemCount 1 gives 100. This runs only while itemSize is 0.
                itemSize = height / (visibleItemCount * 2 + 1)
                for (listener in selectListeners) {
                    // Each listener's row is resized to the computed height.
                    listener.holder.itemView.apply {
                        val layoutParams = layoutParams
                        layoutParams.height = this@NumberPickerView.itemSize
                        this.layoutParams = layoutParams
                    }
                }
                // This is posted so that the deferred position is replayed after the current
                // layout pass.
                post { moveToPosition(pendingSelectPosition) }
            }
        }
    }
}
