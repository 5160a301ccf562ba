/*
 * Circular widget variant that returns fixed colours; toInt() is needed because these hex literals
 * exceed Int range.
 */
package com.caldazo.disney.widget

import android.content.Context

class WidgetCircleBlack : WidgetCircleBase() {
    override fun getRingColor(context: Context) = 0xff131416.toInt()
    override fun getTextColor(context: Context) = 0xffcccccc.toInt()
    override fun getBackgroundColor(context: Context) = 0xff202124.toInt()
}
