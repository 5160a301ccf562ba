/*
 * A single-line text field whose text color follows the theme: it registers itself with
 * ThemeManager at construction and re-reads the color for colorMode on each theme change. Styled
 * attributes supply the color mode, an optional font path and a flag choosing between that font
 * and a bold default typeface. The Done action goes to an EditorActionListener, and setInputLength
 * swaps the length limit without disturbing the other input filters.
 */
package com.caldazo.walkr.theme

import android.content.Context
import android.graphics.Typeface
import android.text.InputFilter
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatEditText
import attrs.StyleAttrs
import theming.EditorActionListener
import app.theme3.Refreshable
import app.theme3.ThemeManager

class ThemeEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs, 0), Refreshable {

    companion object {
        const val DEFAULT_INT = 0
    }

    var colorMode: Int = 5
        set(value) {
            field = value
            setTextColor(ThemeManager.getColor(value))
        }

    /**
     * Returns an empty string instead of null when the field holds no text.
     */
    fun getString(): String {
        return text?.toString() ?: ""
    }

    init {
        imeOptions = EditorInfo.IME_ACTION_DONE
        gravity = Gravity.CENTER_VERTICAL
        isSingleLine = true
        ellipsize = TextUtils.TruncateAt.END
        ThemeManager.addListener(this)
        // Attributes are read by position in StyleAttrs.EDIT_TEXT: index 0 the color mode (default
        // 5), 1 the font path, 2 the font flag (default true).
        val array = context.obtainStyledAttributes(attrs, StyleAttrs.EDIT_TEXT)
        colorMode = array.getInteger(DEFAULT_INT, 5)
        val isMarvel = array.getBoolean(2, true)
        setTextColor(ThemeManager.getColor(colorMode))
        setHintTextColor(ThemeManager.dividerColor)
        // The custom font is loaded only once ThemeManager reports ready; otherwise, or with the
        // flag off, the default typeface is made bold. A missing path falls back to
        // fonts/marvel.ttf.
        if (ThemeManager.ready && isMarvel) {
            val fontFile = array.getString(1) ?: "fonts/marvel.ttf"
            typeface = ThemeManager.getTypeface(fontFile)
        } else {
            setTypeface(null, Typeface.BOLD)
        }
        includeFontPadding = false
        array.recycle()
        setOnEditorActionListener(EditorActionListener(this))
    }

    override fun onThemeChanged(darkMode: Boolean) {
        setTextColor(ThemeManager.getColor(colorMode))
    }

    /**
     * Any earlier LengthFilter is dropped before the new one is appended, so limits replace rather
     * than stack: filters [A, LengthFilter(10)] with length 20 become [A, LengthFilter(20)].
     */
    fun setInputLength(length: Int) {
        val origFilters = filters
        val newFilters = ArrayList<InputFilter>()
        for (filter in origFilters) {
            if (filter !is InputFilter.LengthFilter) {
                newFilters.add(filter)
            }
        }
        filters = newFilters.toTypedArray() + InputFilter.LengthFilter(length)
    }
}
