package com.caldazo.walkr.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A NumberPickerView row: its value index (-1 for header and footer rows), the picker's values and
 * listener, and whether it is shown highlighted.
 */
class TimeHolder(view: View, @JvmField val pair: Pair<*, *>) : RecyclerView.ViewHolder(view) {
    @JvmField
    var index = -1
    @JvmField
    var highlighted = false

    fun getItemView(): View = itemView
}
