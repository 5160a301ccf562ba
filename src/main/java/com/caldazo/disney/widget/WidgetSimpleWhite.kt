/*
 * Card widget variant with fixed card, accent and text colours; toInt() turns the hex literals
 * into Int.
 */
package com.caldazo.disney.widget

import android.content.Context

class WidgetSimpleWhite : WidgetBase() {
    override fun getCardColor(context: Context) = 0xffffffff.toInt()
    override fun getAccentColor(context: Context) = 0xfff2f5f9.toInt()
    override fun getTextColor(context: Context) = 0xff3c424a.toInt()
}
