/*
 * Card widget variant that returns fixed card, accent and text colours, converted from Long
 * literals with toInt().
 */
package com.caldazo.disney.widget

import android.content.Context

class WidgetQuietBlack : WidgetBase() {
    override fun getCardColor(context: Context) = 0xff202124.toInt()
    override fun getAccentColor(context: Context) = 0xff131416.toInt()
    override fun getTextColor(context: Context) = 0xffcccccc.toInt()
}
