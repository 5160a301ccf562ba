/*
 * Fills the view's background with a theme color chosen by an XML attribute index, and repaints it
 * whenever the theme reports a change.
 */
package com.caldazo.walkr.theme

import android.content.Context
import android.util.AttributeSet
import android.view.View
import drawable.Theme
import drawable.ThemeListener
import styleable.AttrStyleables

class ThemeColorView(
    context: Context,
    attrs: AttributeSet?,
) : View(context, attrs, 0), ThemeListener {

    var colorIndex: Int = 0

    override fun onThemeChanged(night: Boolean) {
        setBackgroundColor(Theme.getColor(colorIndex, 0))
    }

    init {
        Theme.addListener(this)
        val a = context.obtainStyledAttributes(attrs, AttrStyleables.ThemeColorView)
        // Attribute 0 selects the color index; without it the index is 2.
        colorIndex = a.getInteger(0, 2)
        setBackgroundColor(Theme.getColor(colorIndex, 0))
        a.recycle()
        setBackgroundColor(Theme.getColor(colorIndex, 0))
    }
}
