/*
 * Draws one stroked 240 degree arc starting at 150 degrees, which leaves a 120 degree gap centred
 * at the bottom, inset into the view bounds. Its color is fixedColor unless that equals -1024, in
 * which case the theme color is used. Each color setter returns early on an unchanged value and
 * otherwise reapplies the color.
 */
package com.caldazo.walkr.math

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import app.theme3.Refreshable
import app.theme3.ThemeManager

class MathFanProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : View(context, attrs), Refreshable {
    private val fanPaint = Paint().apply { style = Paint.Style.STROKE }

    private val arcRect = RectF()

    var ringWidth = 0
        set(value) {
            if (field == value) return
            field = value
            fanPaint.strokeWidth = value.toFloat()
        }

    // 圆环进度样式
    var colorMode = 0
        set(value) {
            if (field == value) return
            field = value
            refreshColors()
        }

    // 圆环进度固定颜色，-1024 表示不使用固定颜色
    var fixedColor = 0
        set(value) {
            if (field == value) return
            field = value
            refreshColors()
        }

    // 圆环进度固定背景颜色
    var fixedBgColor = 0
        set(value) {
            if (field == value) return
            field = value
            refreshColors()
        }

    /**
     * A fixed color also clears any shader, so the plain color is what shows.
     */
    private fun refreshColors() {
        if (fixedColor != -1024) {
            fanPaint.run {
                color = fixedColor
                shader = null
            }
            return
        }
        fanPaint.run {
            color = ThemeManager.themeColor
        }
    }

    /**
     * Reapplies the color, picking up a new theme color when no fixed color is set; dark is not
     * read.
     */
    override fun onThemeChanged(dark: Boolean) {
        refreshColors()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 绘制背景
        canvas.drawArc(arcRect, 150F, 240F, false, fanPaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val pw = fanPaint.strokeWidth
        // For example, a 20px ring in a 200 x 200 view gives the rectangle 10, 10, 190, 190.
        arcRect.run {
            // Each side is inset by half the stroke so the stroke is not clipped. arcRect is
            // rebuilt only here, so set ringWidth before layout.
            left = pw * 0.5F
            right = w - pw * 0.5F
            top = pw * 0.5F
            bottom = h - pw * 0.5F
        }
    }
}
