/*
 * Inflates layout_toolbar into itself, sends taps on the back button to a ToolbarClickListener
 * with ACTION_CLOSE, and hides the three menu slots.
 */
package com.caldazo.walkr.theme

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.caldazo.baymax.R
import drawable.ToolbarClickListener

class ThemeToolbar(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    init {
        // With attachToRoot true, this layout becomes the parent, so the findViewById calls below
        // find the inflated ids.
        LayoutInflater.from(context).inflate(R.layout.layout_toolbar, this, true)
        findViewById<View>(R.id.menu_back).setOnClickListener(ToolbarClickListener(ACTION_CLOSE))
        findViewById<View>(R.id.menu_1).visibility = View.GONE
        findViewById<View>(R.id.menu_2).visibility = View.GONE
        findViewById<View>(R.id.menu_3).visibility = View.GONE
    }

    companion object {
        const val ACTION_CLOSE = 0
    }

}
