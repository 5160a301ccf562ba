package com.caldazo.walkr.view

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * When a NumberPickerView stops scrolling, snaps it to the nearest row and selects the value shown
 * in the middle slot.
 */
class PickerScrollListener(val picker: NumberPickerView) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE || picker.itemSize <= 0) return
        val layoutManager = picker.layoutManager as LinearLayoutManager
        val first = layoutManager.findFirstVisibleItemPosition()
        if (first == RecyclerView.NO_POSITION) return
        // With one header row, the row at the top position p shows value p in the middle slot.
        val top = layoutManager.findViewByPosition(first)?.top ?: 0
        picker.moveToPosition(if (-top > picker.itemSize / 2) first + 1 else first)
    }
}
