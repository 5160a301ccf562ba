package com.caldazo.walkr.theme

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.theme3.Refreshable
import app.theme3.ThemeManager
import com.caldazo.walkr.R

open class ThemeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) :
    AppCompatTextView(context, attrs, defStyleAttr), Refreshable {

    /**
     * Default palette index, the same default init reads from the attribute.
     */
    var pColorIndex = 5
    // 0xFFFFFC00 means no explicit text color was set, so the theme color is used
    var pTextColor = 0

    /**
     * Setting the index recolors at once, even over an explicit color; theme changes then reapply
     * only while pTextColor holds the sentinel.
     */
    var colorIndex: Int
        get() = pColorIndex
        set(index) {
            this.pColorIndex = index
            setTextColor(ThemeManager.getColor(index))
        }

    // colorMode is the name the presenters use for colorIndex.
    var colorMode: Int
        get() = colorIndex
        set(mode) { colorIndex = mode }
    @JvmName("applyColorMode") fun setColorMode(mode: Int) { colorIndex = mode }

    init {
        ThemeManager.addListener(this)

        val array = context.obtainStyledAttributes(attrs, R.styleable.ThemeTextView)
        colorIndex = array.getInteger(R.styleable.ThemeTextView_colorMode, 5)
        val isBold = array.getBoolean(R.styleable.ThemeTextView_textStyleBold, true)
        val isComic = array.getBoolean(R.styleable.ThemeTextView_textComic, false)
        val lineSpacingSize = array.getDimensionPixelOffset(R.styleable.ThemeTextView_textLineSpacing, 0)
        pTextColor = array.getColor(R.styleable.ThemeTextView_textColor, 0xFFFFFC00.toInt())
        setTextColor(pTextColor)
        if (pTextColor == 0xFFFFFC00.toInt()) {
            setTextColor(ThemeManager.getColor(pColorIndex))
        } else {
            setTextColor(pTextColor)
        }

        setIncludeFontPadding(false)
        // The custom font and looser spacing apply to comic text, or to bold text while ThemeManager.ready
        // is on; everything else gets the system bold face at 1x spacing.
        if (isComic || (ThemeManager.ready && isBold)) {
            val fontName = array.getString(R.styleable.ThemeTextView_fontName) ?: "fonts/marvel.ttf"
            typeface = ThemeManager.getTypeface(fontName)
            // An explicit spacing adds that many pixels at 1x; otherwise lines grow 1.3x, so a
            // 20px line becomes 26px.
            if (lineSpacingSize != 0) {
                setLineSpacing(lineSpacingSize.toFloat(), 1f)
            } else {
                setLineSpacing(0f, 1.3f)
            }
        } else {
            setTypeface(null, Typeface.BOLD)
            setLineSpacing(0f, 1f)
        }
        array.recycle()
    }

    override fun onThemeChanged(isDark: Boolean) {
        if (pTextColor == 0xFFFFFC00.toInt()) {
            setTextColor(ThemeManager.getColor(pColorIndex))
        }
    }

}
