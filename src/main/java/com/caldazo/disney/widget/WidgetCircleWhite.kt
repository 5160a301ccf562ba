/*
 * Circular widget variant with fixed ring, text and background colours; toInt() converts the Long
 * hex literals.
 */
package com.caldazo.disney.widget

import android.content.Context

class WidgetCircleWhite : WidgetCircleBase() {
    override fun getRingColor(context: Context) = 0xfff2f5f9.toInt()
    override fun getTextColor(context: Context) = 0xff3c424a.toInt()
    override fun getBackgroundColor(context: Context) = 0xffffffff.toInt()
}
