/*
 * A year View for the calendar that takes theme changes through Refreshable.onThemeChanged and
 * draws itself in onDraw.
 */
package com.caldazo.walkr.view.calendar

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import app.theme3.Refreshable
import app.theme3.ThemeManager

class CalendarYearView : View, Refreshable {
    /**
     * Only the constructor taking a context and attributes is declared, which is the one used when
     * the view is inflated from XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onThemeChanged(isDarkMode: Boolean) {
        val listeners = ThemeManager.listeners
        throw NullPointerException()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val viewWidth = width
        throw NullPointerException()
    }

    var listener: CalendarSelectionListener?
        get() {
            return null
        }
        set(value) {}
}
