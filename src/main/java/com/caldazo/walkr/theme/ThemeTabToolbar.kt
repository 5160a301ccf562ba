/*
 * Builds a toolbar row holding two empty FrameLayouts, one pinned to the right edge and one at the
 * left, both centered vertically. It registers with ThemeManager, but its theme callback does
 * nothing.
 */
package com.caldazo.walkr.theme

import android.animation.AnimatorSet
import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.caldazo.baymax.R
import app.theme3.ThemeManager
import app.theme3.Refreshable

class ThemeTabToolbar(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs),
    Refreshable {
    private val pAnimatorRegistry =
        SparseArray<Any?>()
    private val pAnimatorSet = AnimatorSet()

    init {
        val rightLayout = FrameLayout(context)
        val leftLayout = FrameLayout(context)

        ThemeManager.addListener(this)

        // A fresh LayoutParams is made for each child, so the right alignment rules added here do
        // not carry over to the left container.
        var params = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.addRule(ALIGN_PARENT_RIGHT)
        params.addRule(CENTER_VERTICAL)
        params.rightMargin = context.resources.getDimensionPixelOffset(R.dimen.margin_normal)
        addView(rightLayout, params)

        // With no horizontal rule, RelativeLayout places this container at its left edge, offset
        // by margin_item_standard.
        params = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.addRule(CENTER_VERTICAL)
        params.leftMargin = context.resources.getDimensionPixelOffset(R.dimen.margin_item_standard)
        addView(leftLayout, params)
    }

    override fun onThemeChanged(isDark: Boolean) {
    }

}
