/*
 * A themed text view that paints the first character of any non-empty text in
 * ThemeManager.themeColor, using a span added in setText.
 */
package com.caldazo.walkr.theme

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.widget.TextView
import app.theme3.ThemeManager

class ThemeIndexTextView(context: Context, attrs: AttributeSet?) : ThemeTextView(context, attrs, 0) {

    override fun onThemeChanged(darkMode: Boolean) {
        super.onThemeChanged(darkMode)
        // Setting the text again runs setText, which adds a span in the new theme color.
        text?.let { text = it }
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        var newText = text
        if (text != null && text.isNotEmpty()) {
            val sText = SpannableString(text)
            sText.setSpan(ForegroundColorSpan(ThemeManager.themeColor), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            newText = sText
        }
        super.setText(newText, type)
    }
}
