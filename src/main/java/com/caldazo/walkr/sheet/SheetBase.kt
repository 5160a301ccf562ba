package com.caldazo.walkr.sheet

import android.animation.ObjectAnimator
import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.p_2
import kotlin.text.b

/**
 * Base class for sheets
 */
abstract class SheetBase(context: Context) : RelativeLayout(context, null) {

    var container: ViewGroup? = null

    var animatorShow: ObjectAnimator? = null
    lateinit var animatorHide: ObjectAnimator

    val pending = arrayListOf<Any>()

    val queue = b(1)

    val hideState = p_2(this)

    /**
     * Starts the hide animation and clears the pending items.
     */
    fun hide() {
        // animatorHide is lateinit, so hide() throws if it runs before the animator is assigned.
        animatorHide.start()
        hideState.a = false
        // The callback runs only when it is non-null, and it runs before pending is cleared, so it
        // can still read those items.
        hideState.c?.invoke()
        pending.clear()
    }

    /**
     * @return The layout resource id for this sheet
     */
    abstract fun getLayoutId(): Int

    companion object {
        const val defaultState = 0
    }
}
