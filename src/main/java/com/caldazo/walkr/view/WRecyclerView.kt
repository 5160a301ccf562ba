/*
 * RecyclerView that unbinds every holder in its BaseRecyclerAdapter's attachedHolders when it
 * leaves the window.
 */
package com.caldazo.walkr.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

@SuppressLint("NotifyDataSetChanged")
open class WRecyclerView : RecyclerView {

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    // 回收 presenter
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        (adapter as BaseRecyclerAdapter?)?.apply {
            attachedHolders.forEach { it.unbind() }
            // Clearing after unbinding keeps a later detach from unbinding the same holders again.
            attachedHolders.clear()
        }
    }

}
