package com.caldazo.walkr.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import ui.clock.list.ClockListAdapter

@SuppressLint("NotifyDataSetChanged")
open class WRecyclerView : RecyclerView {

    constructor(context: Context, attrs: AttributeSet): super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    // 回收 presenter
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        (adapter as ClockListAdapter?)?.apply {
            attachedHolders.forEach { it.presenter.unbind() }
            attachedHolders.clear()
        }
    }

}
