/*
 * A progress bar drawn as a rounded progress rectangle over a rounded background; a view taller
 * than it is wide fills from the bottom up, otherwise from the left. Assigning progress keeps the
 * old value in lastProgress and, once laid out, recomputes the rects from progress over max.
 * onSizeChanged sets the fixed edges and reassigns progress so that the first computation happens.
 * Colors come from a fixed color or from ThemeManager for colorMode, refreshed through its
 * listener.
 */
package com.caldazo.walkr.theme

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.caldazo.walkr.R
import app.theme3.Refreshable
import app.theme3.ThemeManager
import com.caldazo.walkr.popup.PopAnimatorListener
import kotlin.math.roundToInt

class ThemeProgressbar(context: Context, attrs: AttributeSet?) : View(context, attrs, 0), Refreshable {

    var colorMode: Int = 0
        set(value) {
            field = value
            updatePaints()
        }

    var fixedColor: Int = 0
        set(value) {
            field = value
            updatePaints()
        }

    var backgroundColorMode: Int = 0
        set(value) {
            field = value
            updatePaints()
        }

    var backgroundFixColor: Int = 0
        set(value) {
            field = value
            updatePaints()
        }

    var radius: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    var lastProgress: Long = 0
    var progress: Long = 0
        set(value) {
            lastProgress = field
            field = value
            // Before layout the width is 0 and no rects are built; onSizeChanged catches up.
            if (width != 0) {
                updateRects()
                invalidate()
            }
        }

    var max: Long = 100L
        set(value) {
            // 0 maps to 100 so updateRects never divides by zero; reassigning progress rebuilds
            // the rects for the new max.
            field = if (value == 0L) 100L else value
            progress = progress
        }

    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    val progressRect = RectF()
    private val clipRect = RectF()
    private val backgroundRect = RectF()
    private val keepOverflow: Boolean

    private val valueAnimator = ValueAnimator.ofFloat(0f, 1f)

    init {
        max = 100
        val array = context.obtainStyledAttributes(attrs, R.styleable.ThemeProgressbar)
        colorMode = array.getInteger(R.styleable.ThemeProgressbar_colorMode, 2)
        radius = array.getDimensionPixelOffset(R.styleable.ThemeProgressbar_radius, 0)
        fixedColor = array.getColor(R.styleable.ThemeProgressbar_fixedColor, -1024)
        backgroundFixColor = array.getColor(R.styleable.ThemeProgressbar_backgroundFixColor, -1024)
        // The background mode is always 1 and is not taken from attributes.
        backgroundColorMode = 1
        keepOverflow = array.getBoolean(R.styleable.ThemeProgressbar_keepOverflow, false)
        array.recycle()
        ThemeManager.addListener(this)
        updatePaints()
        valueAnimator.duration = 300L
        // Each animation frame reassigns progress, which rebuilds the rects and invalidates.
        valueAnimator.addUpdateListener {
            progress = progress
        }
        valueAnimator.addListener(PopAnimatorListener(this, 2))
    }

    fun updatePaints() {
        // -1024 means no fixed color. A fixed color also yields a default background at alpha
        // round(0.15 × 255) = 38 (0x26), so 0xFF2196F3 gives 0x262196F3.
        if (fixedColor != -1024) {
            progressPaint.color = fixedColor
            // Fixed color at 15% opacity
            backgroundPaint.color = if (backgroundFixColor == -1024)
                (fixedColor and 0xffffff) + ((0.15f * 255).roundToInt() shl 24) else backgroundFixColor
        } else {
            progressPaint.color = ThemeManager.getColor(colorMode)
            backgroundPaint.color = if (backgroundFixColor == -1024)
                ThemeManager.getColor(backgroundColorMode) else backgroundFixColor
        }
        invalidate()
    }

    fun updateRects() {
        // Zero progress collapses the rect: its top moves down to the bottom edge when vertical,
        // its right moves to 0 when horizontal.
        if (progress == 0L) {
            if (height > width) {
                progressRect.top = height.toFloat()
            } else {
                progressRect.right = 0f
            }
        } else {
            if (height > width) {
                // clipRect holds the exact filled length, while progressRect is kept at least as
                // long as the bar is thick so its rounded ends stay whole. For width 400, height
                // 20 and progress 2 of 100, clipRect.right is 8 but progressRect.right is 20.
                clipRect.right = progressRect.right
                clipRect.top = height.toFloat() - progress.toFloat() / max * height
                clipRect.bottom = progressRect.bottom
                clipRect.left = progressRect.left
                progressRect.top = height.toFloat() - (progress.toFloat() / max * height)
                        .coerceAtLeast(width.toFloat())
            } else {
                clipRect.right = progress.toFloat() / max * width
                clipRect.top = progressRect.top
                clipRect.bottom = progressRect.bottom
                clipRect.left = progressRect.left
                progressRect.right = (progress.toFloat() / max * width)
                        .coerceAtLeast(height.toFloat())
            }
        }
    }

    override fun onThemeChanged(darkMode: Boolean) {
        updatePaints()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val height = backgroundRect.height()
        val width = backgroundRect.width()
        // Without an explicit radius the corner is the thinner side over 3.1, so a 400×20 bar gets
        // 20/3.1 ≈ 6.45.
        val itemRadius: Float = if (height > width) width / 3.1f else (height / 3.1f)
        var realRadius = itemRadius
        if (radius > 0) {
            realRadius = radius.toFloat()
        }
        canvas.drawRoundRect(backgroundRect, realRadius, realRadius, backgroundPaint)

        // When the exact length (the height of a vertical bar) is shorter than both corners, the
        // progress rect is drawn clipped to it unless keepOverflow is set.
        if ((if (height > width) clipRect.height() else clipRect.width()) < 2 * realRadius) {
            // In the 400×20 example, 8 < 12.9, so the 20-wide rect is cut to 8 px. The clip is set
            // after the background is drawn, so it cuts only the progress rect; zero-width
            // progress skips it.
            if (progressRect.width() > 0 && !keepOverflow) {
                canvas.clipRect(clipRect)
            }
        }

        canvas.drawRoundRect(progressRect, realRadius, realRadius, progressPaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The background covers the whole view. A vertical bar's progress spans the full width
        // down to the bottom; a horizontal one gets only its bottom, as left and top stay 0 and
        // right comes from updateRects.
        backgroundRect.right = w.toFloat()
        backgroundRect.bottom = h.toFloat()
        progressRect.run {
            if (h > w) {
                right = w.toFloat()
                bottom = h.toFloat()
            } else {
                bottom = h.toFloat()
            }
        }
        // Reassigning progress builds the rects now that the width is known; it also sets
        // lastProgress to the current value.
        progress = progress
    }
}
