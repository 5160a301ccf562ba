/*
 * Draws a round image button whose background is a shadow layer under a state list of oval shapes
 * colored from the theme, and rebuilds that background on theme or image changes. The constructor
 * reads size, color and padding attributes, registers for theme notifications and builds the first
 * background. onMeasure sizes the view from radius, shadow and padding alone, ignoring the
 * parent's constraints.
 */
package com.caldazo.walkr.theme

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.graphics.drawable.shapes.OvalShape
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton
import com.caldazo.baymax.R
import drawable.FloatCircleDrawable
import drawable.ShadowDrawable
import drawable.Theme
import drawable.ThemeListener
import kotlin.math.abs
import styleable.AttrStyleables

/**
 * Floating circle button with a shadow
 * radius: radius of the circle
 */
class ThemeFloatCircle(
    context: Context,
    attrs: AttributeSet?,
) : AppCompatImageButton(context, attrs, 0), ThemeListener {

    // variables
    var image: Drawable? = null
    val radius: Int
    val colorIndex: Int
    /**
     * The value -1024 marks that no fill color was given, so updateBackground falls back to theme
     * colors.
     */
    var fillColor: Int = -1024
    var strokeColor: Int = 0
    var shadowRadius: Int = 0
    var paddingX: Int = 0
    var paddingY: Int = 0

    fun createShape(color: Int) = FloatCircleDrawable(this, OvalShape()).apply {
        paint.color = color
    }

    fun updateBackground() {
        val index = colorIndex
        val shadowDrawable = ShadowDrawable(this)
        val selector = StateListDrawable().apply {
            var normalColor = Theme.getColor(index, 0)
            var pressedColor = Theme.getBaseColor(index, 0)
            // An explicit fill color replaces both the normal and the pressed theme color, so
            // pressing shows no color change.
            if (fillColor != -1024) {
                normalColor = fillColor
                pressedColor = fillColor
            }
            // StateListDrawable uses the first matching state, so a disabled button keeps the
            // normal color even while pressed; the empty set matches every remaining case.
            addState(intArrayOf(-android.R.attr.state_enabled), createShape(normalColor))
            addState(intArrayOf(android.R.attr.state_pressed), createShape(pressedColor))
            addState(intArrayOf(), createShape(normalColor))
        }
        background = LayerDrawable(arrayOf<Drawable>(shadowDrawable, selector))
        requestLayout()
    }

    override fun onThemeChanged(night: Boolean) {
        updateBackground()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Each side is twice the sum of radius, shadow and absolute padding, e.g. radius 20,
        // shadow 4 and paddingX -2 give a width of 52.
        setMeasuredDimension((radius + shadowRadius + abs(paddingX)) * 2, (radius + shadowRadius + abs(paddingY)) * 2)
    }

    override fun setImageDrawable(drawable: Drawable?) {
        // The background is rebuilt only when a different drawable arrives; setting the same one
        // again skips the rebuild.
        if (image != drawable) {
            image = drawable
            updateBackground()
        }
    }

    override fun setImageResource(resId: Int) {
        val drawable = resources.getDrawable(resId)
        if (drawable != image) {
            image = drawable
            updateBackground()
        }
    }

    init {
        fillColor = -1024
        Theme.addListener(this)
        val a = context.obtainStyledAttributes(attrs, AttrStyleables.ThemeFloatCircle)
        radius = a.getDimensionPixelSize(0, context.resources.getDimensionPixelOffset(R.dimen.float_circle_radius))
        colorIndex = a.getInteger(2, 2)
        // Attribute 5 defaults to the -1024 marker, which keeps theme colors in use.
        fillColor = a.getColor(5, -1024)
        strokeColor = a.getColor(6, -1)
        shadowRadius =
            a.getDimensionPixelSize(7, context.resources.getDimensionPixelOffset(R.dimen.shadow))
        paddingX = a.getDimensionPixelSize(8, 0)
        paddingY = a.getDimensionPixelSize(9, 0)
        a.recycle()
        updateBackground()
    }
}
