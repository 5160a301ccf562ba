package com.caldazo.walkr.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.caldazo.walkr.R
import com.caldazo.walkr.theme.ThemeIcon

/**
 * A FrameLayout holding one square ThemeIcon that switches between the unchecked and checked radio
 * drawables, each with its own colour mode.
 */
class RadioView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {
    private val icon = ThemeIcon(context, null)
    private var checked = false

    init {
        // The view starts unchecked, matching checked = false.
        icon.setImageResId(R.drawable.ic_radio_button_unchecked_white)
        icon.setColorMode(5)
        val size = context.resources.getDimensionPixelSize(R.dimen.design_course_10)
        addView(icon, LayoutParams(size, size))
    }

    fun setCheck(check: Boolean) {
        // Unchanged state is ignored, so repeated calls do not reload the icon.
        if (this.checked == check) {
            return
        }
        this.checked = check
        if (this.checked) {
            icon.setImageResId(R.drawable.ic_radio_button_checked_white)
            icon.setColorMode(2)
        } else {
            icon.setImageResId(R.drawable.ic_radio_button_unchecked_white)
            icon.setColorMode(5)
        }
    }
}
