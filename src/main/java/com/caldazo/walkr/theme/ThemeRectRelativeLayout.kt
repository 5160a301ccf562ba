/*
 * Builds a rounded-rectangle background whose fill comes from a night colour in dark mode, a fixed
 * colour, or the theme palette entry at colorIndex, and can wrap it in a pressed state. The setter
 * methods, theme callbacks from ThemeManager and size changes all rebuild it through
 * createBackground, since the shape depends on these fields and on the view's current size.
 */
package com.caldazo.walkr.theme

import android.content.Context
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.StateListDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.caldazo.baymax.R
import app.theme3.Refreshable
import app.theme3.ThemeManager

class ThemeRectRelativeLayout(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs, 0), Refreshable {

    private var colorIndex = 0
    /**
     * -1024 marks "not set" for customColor and nightColor; createBackground then falls through to
     * the next colour source.
     */
    private var customColor = -1024
    private var nightColor = 0
    var topRadius = 0
    var bottomRadius = 0
    private var pressEffect = false

    init {
        ThemeManager.addListener(this)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ThemeRectRelativeLayout)
        setColorIndex(typedArray.getInteger(R.styleable.ThemeRectRelativeLayout_colorMode, 0))
        customColor = typedArray.getColor(R.styleable.ThemeRectRelativeLayout_fixedColor, -1024)
        background = createBackground()
        nightColor = typedArray.getColor(R.styleable.ThemeRectRelativeLayout_nightColor, -1024)
        background = createBackground()
        topRadius = typedArray.getDimensionPixelOffset(R.styleable.ThemeRectRelativeLayout_topRadius, context.resources.getDimensionPixelOffset(R.dimen.card_corner_normal))
        background = createBackground()
        bottomRadius = typedArray.getDimensionPixelOffset(R.styleable.ThemeRectRelativeLayout_bottomRadius, context.resources.getDimensionPixelOffset(R.dimen.card_corner_normal))
        background = createBackground()
        pressEffect = typedArray.getBoolean(R.styleable.ThemeRectRelativeLayout_clickEffect, false)
        typedArray.recycle()
        // Only this last build sees pressEffect; width and height are still 0 during init, so
        // onSizeChanged rebuilds at the real size.
        background = createBackground()
    }

    /**
     * RoundRectShape reads radii as x,y pairs for top-left, top-right, bottom-right and
     * bottom-left, so topRadius rounds the top corners and bottomRadius the bottom ones.
     */
    fun createBackground(): Drawable {
        //外部圆角半径 四个圆角上下左右顺序的半径数组
        val outerR = arrayOf(topRadius.toFloat(), topRadius.toFloat(), topRadius.toFloat(),
                topRadius.toFloat(), bottomRadius.toFloat(), bottomRadius.toFloat(),
                bottomRadius.toFloat(), bottomRadius.toFloat()).toFloatArray()
        val rectF = RectF(0f, 0f, width.toFloat(), height.toFloat())

        val shape = RoundRectShape(outerR, rectF, outerR)
        var drawable: Drawable = ShapeDrawable(shape).apply {
            // The night colour wins only in dark mode; for example, with dark mode off,
            // customColor -1024 and colorIndex 3, the fill is ThemeManager.getColor(3).
            paint.color = when {
                ThemeManager.darkMode && nightColor != -1024 -> nightColor
                customColor != -1024 -> customColor
                else -> ThemeManager.getColor(colorIndex)
            }
        }

        // A fixed colour turns off the pressed variant even when clickEffect is set.
        if (pressEffect && customColor == -1024) {
            val normal = drawable
            val pressed = ShapeDrawable(RoundRectShape(outerR, rectF, outerR))
            pressed.paint.color = ThemeManager.getVariantColor(colorIndex)
            drawable = StateListDrawable().apply {
                // StateListDrawable picks the first matching entry, so pressed must come before
                // the empty set, which matches any state.
                addState(intArrayOf(android.R.attr.state_pressed), pressed)
                addState(intArrayOf(), normal)
            }
        }
        return drawable
    }

    fun setColorIndex(index: Int) {
        colorIndex = index
        background = createBackground()
    }

    // colorMode is the name the presenters use for colorIndex; fixedColor for customColor.
    var colorMode: Int
        get() = colorIndex
        set(mode) = setColorIndex(mode)
    /**
     * JvmName avoids a JVM signature clash with the setter generated for the colorMode property;
     * both paths end in setColorIndex.
     */
    @JvmName("applyColorMode") fun setColorMode(mode: Int) = setColorIndex(mode)

    // One radius for all four corners.
    fun setRadius(radius: Int) {
        topRadius = radius
        bottomRadius = radius
        background = createBackground()
    }

    fun setFixedColor(color: Int) {
        customColor = color
        background = createBackground()
    }

    override fun onThemeChanged(isNight: Boolean) {
        background = createBackground()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        background = createBackground()
    }
}
