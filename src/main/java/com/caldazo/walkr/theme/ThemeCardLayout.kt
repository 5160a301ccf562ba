/*
 * Draws a rounded rectangle filled with a theme or fixed color behind the layout's children, inset
 * by the shadow radius and surrounded by a paint shadow layer. Attributes set in XML flow through
 * the property setters in the constructor, which then rebuilds the paint and padding once all
 * values are known. Color and opacity changes and theme callbacks go through updateShadow, which
 * repaints, and onDraw reads the paint, shadowRadius and cornerRadius on every pass.
 */
package com.caldazo.walkr.theme

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.caldazo.walkr.R
import app.theme3.Refreshable
import app.theme3.ThemeManager

/**
 * This view will provide a rectangle shaped background with given cornerRadius and automatically
 * change with current theme.
 *
 */
open class ThemeCardLayout : RelativeLayout, Refreshable {
    /**
     * The color for the background.
     */
    open var colorMode: Int = 0
        set(value) {
            if (field != value) {
                field = value
                updateShadow()
            }
        }

    /**
     * Current rectangle corner's radius.
     */
    var cornerRadius: Int = 0
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }

    /**
     * Radius of the shadow, also used as padding around the card.
     */
    var shadowRadius: Int = 0
        set(value) {
            if (field != value) {
                field = value
                // Padding keeps children off the shadow band; it is applied only when it differs
                // from the current left padding, since all four sides are set equal.
                val padding = value + extraPadding
                if (padding != paddingLeft) {
                    setPadding(padding, padding, padding, padding)
                }
            }
        }

    /**
     * -1 means no explicit shadow color, so updateShadow uses ThemeManager.shadowColor; a real
     * color equal to -1 cannot be chosen.
     */
    var shadowOpacity: Int = -1
        set(value) {
            if (field != value) {
                field = value
                updateShadow()
            }
        }

    /**
     * -1024 means no fixed color, so the theme color for colorMode is used; a color equal to -1024
     * behaves as unset.
     */
    var fixedColor: Int = -1024
        set(value) {
            if (field != value) {
                field = value
                updateShadow()
            }
        }

    // Kotlin callers use the Java setter names.
    @JvmName("applyColorMode") fun setColorMode(mode: Int) { colorMode = mode }
    @JvmName("applyCornerRadius") fun setCornerRadius(radius: Int) { cornerRadius = radius }
    @JvmName("applyShadowOpacity") fun setShadowOpacity(opacity: Int) { shadowOpacity = opacity }
    @JvmName("applyFixedColor") fun setFixedColor(color: Int) { fixedColor = color }

    private var extraPadding: Int = 0
    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        isDither = true
    }
    private val rect = RectF()

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setWillNotDraw(false)
        val array = context.obtainStyledAttributes(attrs, R.styleable.ThemeCardLayout, 0, 0)
        colorMode = array.getInteger(R.styleable.ThemeCardLayout_colorMode, 0)
        cornerRadius = array.getDimensionPixelOffset(R.styleable.ThemeCardLayout_cornerRadius, context.resources.getDimensionPixelOffset(R.dimen.card_radius))
        // extraPadding is still 0 here, so the padding this setter applies is recomputed below
        // once extraPadding is read.
        shadowRadius = array.getDimensionPixelOffset(R.styleable.ThemeCardLayout_shadowRadius, context.resources.getDimensionPixelOffset(R.dimen.shadow_radius))
        // extra padding added to the shadow radius
        extraPadding = array.getDimensionPixelOffset(R.styleable.ThemeCardLayout_extraPadding, 0)
        shadowOpacity = array.getColor(R.styleable.ThemeCardLayout_shadowOpacity, -1)
        fixedColor = array.getColor(R.styleable.ThemeCardLayout_fixedColor, -1024)
        array.recycle()

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // shadow layer not work under API 28
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
        // Called explicitly because the setters skip values equal to their defaults, so the paint
        // may not be set yet; it also needs the final shadowRadius.
        updateShadow()
        val padding = shadowRadius + extraPadding
        if (padding != paddingLeft) {
            setPadding(padding, padding, padding, padding)
        }

        // Registers for theme changes, which then arrive in onThemeChanged.
        ThemeManager.addListener(this)
    }

    fun updateShadow() {
        val themeColor = if (fixedColor != -1024) fixedColor else ThemeManager.getColor(colorMode)
        val shadowColor = if (shadowOpacity == -1) ThemeManager.shadowColor else shadowOpacity
        shadowPaint.color = themeColor
        shadowPaint.setShadowLayer(shadowRadius.toFloat(), 0f, 0f, shadowColor)
        invalidate()
    }

    override fun onThemeChanged(isDarkMode: Boolean) {
        updateShadow()
    }

    final override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Example: a 200 by 100 view with shadowRadius 10 draws the card from (10, 10) to (190,
        // 90), leaving room for the shadow.
        val left = shadowRadius.toFloat()
        rect.set(left, left, (width - left), (height - left))
        canvas.drawRoundRect(rect, cornerRadius.toFloat(), cornerRadius.toFloat(), shadowPaint)
    }

    final override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Redraws only for a real, non-empty size change.
        if (w > 0 && h > 0 && (w != oldw || h != oldh)) {
            invalidate()
        }
    }

}
