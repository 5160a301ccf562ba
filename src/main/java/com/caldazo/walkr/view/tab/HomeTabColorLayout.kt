/*
 * A rounded theme rectangle that holds an inset container for tab views: initAttributes sets a
 * 24dp corner radius, refreshes the shape and adds a full-width, wrap-height RelativeLayout with
 * 6dp margins on every side.
 */
package com.caldazo.walkr.view.tab

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.RelativeLayout
import com.caldazo.walkr.theme.ThemeFloatRect
import kotlin.math.roundToInt

class HomeTabColorLayout protected constructor() : ThemeFloatRect(null, null) {

    lateinit var tabContainer: RelativeLayout

    override fun initAttributes(context: Context, attrs: AttributeSet?) {
        super.initAttributes(context, attrs)

        // Converted with the system display metrics, not the context's; at density 2.0 this is
        // 48px, and the margin below becomes 12px.
        radius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            24f,
            Resources.getSystem().displayMetrics
        ).roundToInt()
        refresh()

        tabContainer = RelativeLayout(context)
        val containerLayoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        val margin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            6f,
            Resources.getSystem().displayMetrics
        ).roundToInt()
        containerLayoutParams.setMargins(margin, margin, margin, margin)
        this.addView(tabContainer, containerLayoutParams)
    }
}
