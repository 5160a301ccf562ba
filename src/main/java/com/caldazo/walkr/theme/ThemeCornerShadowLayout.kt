package com.caldazo.walkr.theme

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.widget.RelativeLayout
import app.theme3.Refreshable
import app.theme3.ThemeManager

/**
 * This view provided a rounded corner shaped background with one side rectangle shaped, the rectangle
 * side could be the `top` or `bottom`, rectangle shadow will be supported like the `ThemeCardLayout`
 * view.
 * The color of the background will change automatically whenever theme changed.
 *
 */
class ThemeCornerShadowLayout(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs, 0), Refreshable {

    var colorMode = 0
        set(value) {
            if (field != value) {
                field = value
                updateColor()
            }
        }

    var cornerRadius = 0
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }
    /**
     * Padding is applied on one side only: bottom when cornerDirection is 0, top otherwise.
     */
    var shadowRadius = 0
        set(value) {
            if (field != value) {
                field = value
                if (cornerDirection == 0) {
                    setPadding(0, 0, 0, value)
                } else {
                    setPadding(0, value, 0, 0)
                }
            }
        }
    var shadowOpacity = -1
        set(value) {
            if (field != value) {
                field = value
                updateColor()
            }
        }
    /**
     * 0 rounds the top corners with the shadow below; any other value rounds the bottom corners
     * with the shadow above.
     */
    var cornerDirection = 0
        set(value) {
            if (field != value) {
                field = value
                if (value == 0) {
                    setPadding(0, 0, 0, shadowRadius)
                } else {
                    setPadding(0, shadowRadius, 0, 0)
                }
                invalidate()
            }
        }
    var fixedColor = -1024
        set(value) {
            if (field != value) {
                field = value
                updateColor()
            }
        }

    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }
    private val shadowPath = Path()

    init {
        // RelativeLayout skips onDraw by default, and the shape is painted in onDraw.
        setWillNotDraw(false)
    }

    /**
     * Without a shadowOpacity override, a bottom-rounded layout in dark mode gets a higher-alpha
     * default shadow color.
     */
    private val shadowColor: Int
        get() {
            if (shadowOpacity != -1) {
                return shadowOpacity
            }
            return if (cornerDirection != 0 && ThemeManager.darkMode) 0x33000000 else 0x0D000000
        }

    private fun updateColor() {
        val themeColor = if (fixedColor != -1024) fixedColor else ThemeManager.getColor(colorMode)
        shadowPaint.color = themeColor
        shadowPaint.setShadowLayer(shadowRadius.toFloat(), 0f, 0f, shadowColor)
        invalidate()
    }

    override fun onThemeChanged(isDarkMode: Boolean) {
        updateColor()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Follows the theme while attached. The setters skip values equal to their defaults, and
        // the theme may have changed while detached, so the paint is set up here.
        ThemeManager.addListener(this)
        updateColor()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        ThemeManager.removeListener(this)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Radii are x/y pairs: indices 0–3 cover the top-left and top-right corners, 4–7 the
        // bottom-right and bottom-left.
        val radii = FloatArray(8)
        val left = 0f
        val right: Float = width.toFloat()
        val top: Float
        val bottom: Float
        val radius = cornerRadius.toFloat()
        if (cornerDirection == 0) {
            // top corners rounded, shadow below
            top = 0f
            // The shape stops above the shadow padding, e.g. height 100 with shadow 8 draws from 0
            // to 92.
            bottom = (height - shadowRadius).toFloat()
            for (i in 0..3) {
                radii[i] = radius
            }
        } else {
            // bottom corners rounded, shadow above
            top = shadowRadius.toFloat()
            bottom = height.toFloat()
            for (i in 4..7) {
                radii[i] = radius
            }
        }
        shadowPath.apply {
            reset()
            fillType = Path.FillType.WINDING
            addRoundRect(left, top, right, bottom, radii, Path.Direction.CW)
            close()
        }
        canvas.drawPath(shadowPath, shadowPaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w > 0 && h > 0 && (w != oldw || h != oldh)) {
            invalidate()
        }
    }
}
