/*
 * Draws a chart of up to maxCounts BigDecimal values in a primary and a secondary series, scaled
 * into curveRect. Setters for data, visibility, bounds and autoScale call updateRange and then
 * computePoints. updateRange derives maxP and minP from the visible series unless setMaxPoint or
 * setMinPoint fixed them. computePoints turns each value into a pixel height. onSizeChanged
 * refreshes the column step xStep, which those positions and onDraw share. onDraw draws a dot grid
 * with plus marks, axis labels and a dashed zero line, and colors come from ThemeManager unless
 * overridden.
 */
package com.caldazo.walkr.math

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import app.theme3.Refreshable
import app.theme3.ThemeManager
import java.math.BigDecimal
import java.math.RoundingMode

class MathCurveView @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs), Refreshable {
    // 0 代表使用默认颜色
    var primaryColor: Int = 0
        get() {
            // The dark color overrides any stored value only when this view's darkMode and the
            // global dark mode are both on; otherwise a stored 0 resolves to the theme color.
            if (darkMode && ThemeManager.isDarkMode) {
                return ThemeManager.darkColor
            }
            return if (field == 0) ThemeManager.themeColor else field
        }
        set(value) {
            field = value
            // Reads back through the getter, so the paint gets the resolved color rather than the
            // raw field.
            paint.color = primaryColor
        }
    // Changing it reapplies primaryColor at once, since the getter's result depends on it.
    var darkMode: Boolean = false
        set(value) {
            field = value
            paint.color = primaryColor
        }

    // 0 代表使用默认颜色
    var secondaryColor: Int = 0
        get() {
            // Same rule as primaryColor, with the accent color as the fallback for 0.
            if (darkMode && ThemeManager.isDarkMode) {
                return ThemeManager.darkColor
            }
            return if (field == 0) ThemeManager.accentColor else field
        }
        set(value) {
            field = value
            paint.color = primaryColor
        }

    // Number of x slots. A change does not trim existing points, and both point setters trim with
    // the value current at their call, so set this first. Before layout, while width is 0, only
    // the field is stored and onSizeChanged computes xStep later.
    var maxCounts: Int = 0
        set(value) {
            field = value
            if (width > 0) {
                updateXStep()
                computePoints(primaryPoints)
            }
        }
    // Also becomes the bottom inset of curveRect when showDots is off.
    var curveWidth = 0F
        set(value) {
            field = value
            paint.strokeWidth = value
        }

    // Number of row intervals in the dot grid: onDraw draws yNum + 1 rows spaced height / yNum
    // apart, so it needs to be above 0 when showDots is on.
    var yNum: Int = 0

    // 横坐标文字的偏移量
    var axisOffset: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    // 是否显示格点
    var showDots = false

    // 横坐标轴
    var showAxis = false

    // 是否代表完整 axis [1 ... N]，默认显示 axis [5, 10, 15, ... N] 5 的倍数
    var showFullAxis = false

    // 是否显示 primary 线
    var showPrimary = false
        set(value) {
            // Hidden series are left out of maxP and minP, so toggling visibility recomputes the
            // range.
            field = value
            updateRange()
            computePoints(primaryPoints)
        }

    // 是否显示 secondary 线
    var showSecondary = false
        set(value) {
            field = value
            updateRange()
            computePoints(primaryPoints)
        }

    // 图形阴影的透明度
    var shadowAlpha = 0f

    // 是否显示坐标
    var showCoord = false

    // 是否强制显示坐标 0，当前数值有负数时生效
    var showZero = false

    // 根据实际数据，进行自动缩放
    var autoScale = false
        set(value) {
            field = value
            // Turning it on drops bounds fixed by setMaxPoint and setMinPoint, so both come from
            // the data; turning it off leaves maxP and minP as they are.
            if (!value) return
            hasMax = false
            hasMin = false
            updateRange()
            computePoints(primaryPoints)
        }

    private val paint = Paint()

    // Replaced wholesale by setPrimaryPoints; holds at most maxCounts values as of that call,
    // oldest first.
    private var primaryPoints: ArrayList<BigDecimal> = ArrayList()
    private var secondaryPoints: ArrayList<BigDecimal> = ArrayList()
    // Largest absolute value per series; onDraw requires it to be above zero, or showZero to be
    // on, before entering that series' block.
    private var maxAbsPos = BigDecimal.ZERO
    private var maxAbsSecondary = BigDecimal.ZERO
    // The value range that computePoints maps onto the height of curveRect.
    private var maxP = BigDecimal.ZERO
    private var minP = BigDecimal.ZERO
    // Pixels between columns, never below 1.
    private var xStep = 0F
    // Set by setMaxPoint and setMinPoint; while true, updateRange keeps that bound instead of
    // scanning the data for it.
    private var hasMax = false
    private var hasMin = false

    // 格点过密时只画偶数列的格点
    private var compactDots = false

    // Radius of a grid dot; each arm of a plus sign is twice as long.
    private val dotRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, Resources.getSystem().displayMetrics)

    // Rebuilt on every read from padding and view size. With showDots, the bottom keeps three text
    // heights free for labels: a 30px text size and 10px bottom padding end the chart 100px above
    // the bottom edge. Otherwise only the stroke width is reserved.
    private val curveRect: RectF
        get() {
            val left = paddingLeft
            val right = paddingRight
            val top = paddingTop
            val bottom = paddingBottom + if (showDots) {
                // 只有在显示格点的情况下，预留出空间给格点下方文字
                paint.textSize * 3
            } else {
                paint.strokeWidth
            }
            return RectF(left.toFloat(), top.toFloat(), (width - right).toFloat(), height - bottom)
        }

    // Maps each value to a pixel height: (value + minAbs) / range, rounded HALF_DOWN to two
    // decimals, times the chart height. Values are right-aligned: with 10 slots and 4 values,
    // emptySize is 6 and the first value sits in column 6.
    private fun computePoints(points: ArrayList<BigDecimal>) {
        val values = ArrayList<Float>()

        val curveRect = curveRect
        val height = curveRect.height()
        // With minP at or above zero, the baseline is 0 and range is maxP; with minP below zero,
        // range is maxP + |minP|; autoScale uses maxP - minP, so a positive minimum lifts the
        // baseline. For example, maxP 100 and minP -50 give range 150 and minAbs 50, so the value
        // 25 becomes 75 / 150 = 0.50, or 150px of a 300px chart.
        var range = maxP
        if (minP < BigDecimal.ZERO) {
            range = maxP.add(minP.abs())
        }
        if (autoScale) {
            range = maxP.subtract(minP)
        }
        // A zero or negative range puts every value on the bottom line and avoids dividing by
        // zero.
        if (range.toFloat() > 0f) {
            var minAbs = if (minP.compareTo(BigDecimal.ZERO) < 0) minP.abs() else BigDecimal.ZERO
            if (autoScale) {
                minAbs = minP.negate()
            }
            for (point in points) {
                // Keeping two decimals of the quotient means heights move in steps of 1% of the
                // chart height.
                val scaleV = point.add(minAbs)
                        .divide(range, 2, RoundingMode.HALF_DOWN)
                        .multiply(BigDecimal(height.toInt()))
                values.add(scaleV.abs().toFloat())
            }
        } else {
            points.forEach { _ ->
                values.add(0f)
            }
        }
        val coordinates = ArrayList<Point>()
        val emptySize = maxCounts - values.size
        for (i in values.indices) {
            coordinates.add(Point(
                    (curveRect.left + (i + emptySize) * xStep).toInt(),
                    (curveRect.top + curveRect.height() - values[i]).toInt()))
        }
        curveRect.height()
    }

    // Spreads maxCounts columns over the chart width so the first and last sit on its edges. Width
    // 300 and maxCounts 31 give a 10px step; at density 2 the dot radius is 2px, and 6 x 2 = 12 >
    // 10, so compactDots turns on.
    private fun updateXStep() {
        val width = curveRect.width() - 0
        var step = width / (maxCounts - 1f)
        if (step < 1f) {
            step = 1f
        }
        xStep = step
        compactDots = step > 0f && dotRadius * 6 > step
    }

    // Unfixed bounds are reset first; minP starts at Int.MAX_VALUE so any visible value lowers it,
    // and with no visible values it stays there.
    private fun updateRange() {
        if (!hasMax) {
            maxP = BigDecimal.ZERO
            maxAbsPos = BigDecimal.ZERO
            maxAbsSecondary = BigDecimal.ZERO
        }

        if (!hasMin) {
            minP = Int.MAX_VALUE.toBigDecimal()
        }

        if (showPrimary) {
            primaryPoints.forEach {
                if (!hasMax) {
                    if (it.compareTo(maxP) > 0) {
                        maxP = it
                    }
                    if (it.abs().compareTo(maxAbsPos) > 0) {
                        maxAbsPos = it.abs()
                    }
                }
                if (!hasMin && it.compareTo(minP) < 0) {
                    minP = it
                }
            }
        }
        if (showSecondary) {
            secondaryPoints.forEach {
                if (!hasMax) {
                    if (it.compareTo(maxP) > 0) {
                        maxP = it
                    }
                    if (it.abs().compareTo(maxAbsSecondary) > 0) {
                        maxAbsSecondary = it.abs()
                    }
                }
                if (!hasMin && it.compareTo(minP) < 0) {
                    minP = it
                }
            }
        }

        if (autoScale) {
            // round maxP to a whole multiple of its leading power of ten
            maxP = if (maxP.compareTo(BigDecimal.ZERO) == 0) {
                BigDecimal.ZERO
            } else {
                val maxPAbs = maxP.abs()
                // Exponent of the leading digit. For 347, precision 3 and scale 0 give 10^2; 347
                // floors to 3, is not exact, so becomes 4, giving 400. 300 stays 300, and 0.347
                // gives 10^-1 and 0.4.
                val precision = maxPAbs.precision() - maxPAbs.scale() - 1
                val scale = BigDecimal.ONE.scaleByPowerOfTen(precision)
                val divided = maxPAbs.divide(scale, 0, RoundingMode.FLOOR)
                val isIntervalStart = maxPAbs.compareTo(divided.multiply(scale)) == 0
                // Only a positive value that is not already exact moves up a step; for a negative
                // maxP the floored magnitude is kept, so -347 becomes -300, still rounding toward
                // positive.
                val scaled = if (maxP.compareTo(BigDecimal.ZERO) >= 0 && !isIntervalStart) {
                    divided.add(BigDecimal.ONE)
                } else {
                    divided
                }
                val max = scaled.multiply(scale)
                if (maxP.compareTo(BigDecimal.ZERO) < 0) max.negate()
                else max
            }

            // minP as well
            minP = if (minP.compareTo(BigDecimal.ZERO) == 0) {
                BigDecimal.ZERO
            } else {
                val minPAbs = minP.abs()
                val precision = minPAbs.precision() - minPAbs.scale() - 1
                val scale = BigDecimal.ONE.scaleByPowerOfTen(precision)
                val divided = minPAbs.divide(scale, 0, RoundingMode.FLOOR)
                val scaled = if (minP.compareTo(BigDecimal.ZERO) < 0) {
                    divided.add(BigDecimal.ONE)
                } else {
                    divided
                }
                val min = scaled.multiply(scale)
                if (minP.compareTo(BigDecimal.ZERO) < 0) min.negate()
                else min
            }
        }
    }

    // Re-resolves primaryColor so the paint picks up a new theme or dark color; dark itself is not
    // read.
    override fun refresh(dark: Boolean) {
        paint.color = primaryColor
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (showDots) {
            val curveRect = curveRect
            // 绘制格点
            val interval = curveRect.height() / yNum.toFloat()
            for (i in 0..yNum) {
                for (j in 0 until maxCounts) {
                    // A plus sign replaces the dot where the column is 4, 9, 14 and so on and the
                    // row is a multiple of 5, for example j 9 and i 5. In compact mode no plus
                    // signs are drawn and only even columns get dots.
                    if (compactDots || j % 5 != 4 || (10 - i) % 5 != 0) {
                        // 只画部分格点
                        if (compactDots && j % 2 != 0) {
                            continue
                        }
                        canvas.drawCircle(
                                curveRect.left + j * xStep,
                                curveRect.top + i * interval,
                                dotRadius,
                                paint)
                    } else {
                        // 显示 + 符号
                        val size = dotRadius * 2
                        val x1 = curveRect.left + j * xStep
                        val y1 = curveRect.top + i * interval
                        // 横向 -
                        canvas.drawLine(x1 - size, y1, x1 + size, y1, paint)
                        // 纵向 |
                        val x2 = curveRect.left + j * xStep
                        val y2 = curveRect.top + i * interval
                        canvas.drawLine(x2, y2 - size, x2, y2 + size, paint)
                    }
                }
            }
            // 最下面一行文字显示横坐标
            if (showAxis) {
                // Labels appear under columns 4, 9, 14 and so on, or under every column with
                // showFullAxis, and wrap around maxCounts. With maxCounts 30 and axisOffset 10,
                // column 24 shows (34 % 30) + 1 = 5 as "05". Their baseline is the view's bottom
                // edge.
                for (j in 0 until maxCounts) {
                    if ((j + 1) % 5 == 0 || showFullAxis) {
                        val num = (j + axisOffset) % maxCounts + 1
                        // 当为 axis 线为文字时，默认情况下为 [5,10,15...N]，逢 5 的倍数
                        val text = if (num < 10) "0$num" else "$num"
                        canvas.drawText(text, curveRect.left + j * xStep, height - 0f, paint)
                    }
                }
            }
        }

        // primary 图形绘制
        if (showPrimary && (maxAbsPos > BigDecimal.ZERO || showZero)) {
            curveRect
        }
        // secondary 图形绘制
        if (showSecondary && (maxAbsSecondary > BigDecimal.ZERO || showZero)) {
            curveRect
        }

        // The zero line sits |minP| / (maxP - minP) of the chart height above its bottom, so maxP
        // 100 and minP -50 give 0.33; it is dashed with 6dp strokes every 12dp.
        if (showZero && minP < BigDecimal.ZERO) {
            // 显示 0 轴虚线
            val zeroPosition = curveRect.bottom - minP
                    .divide(maxP.subtract(minP), 2, RoundingMode.HALF_DOWN).abs().toFloat() * curveRect.height()
            val strokeSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, Resources.getSystem().displayMetrics)
            var startX = curveRect.left
            val endX = curveRect.right
            while (startX + strokeSize * 0.5 < endX) {
                val lineX = curveRect.left + startX
                canvas.drawLine(lineX, zeroPosition,
                        lineX + strokeSize * 0.5f, zeroPosition, paint)
                startX += strokeSize
            }
        }
    }

    // Only the column step is refreshed here; point heights are recomputed by the next setter
    // call.
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        updateXStep()
        paint.color = primaryColor
    }

    // Fixes the top bound and uses it as both absolute maxima, so the series checks in onDraw pass
    // when it is positive. With autoScale on, updateRange still rounds it; before layout only the
    // fields are stored.
    fun setMaxPoint(point: BigDecimal) {
        hasMax = true
        maxP = point
        maxAbsPos = point
        maxAbsSecondary = point
        if (width > 0) {
            updateRange()
            computePoints(primaryPoints)
        }
    }

    fun setMinPoint(point: BigDecimal) {
        hasMin = true
        minP = point
        if (width > 0) {
            updateRange()
            computePoints(primaryPoints)
        }
    }

    // Copies the list and drops the oldest values from the front so the newest maxCounts remain:
    // 40 points with maxCounts 30 lose the first 10. Unlike setMaxPoint, it recomputes even before
    // layout.
    fun setPrimaryPoints(points: List<BigDecimal>) {
        primaryPoints = ArrayList(points).apply {
            if (points.size > maxCounts) {
                subList(0, size - maxCounts).clear()
            }
        }
        updateRange()
        computePoints(primaryPoints)
    }

    // Trims the same way as setPrimaryPoints before the range is recomputed.
    fun setSecondaryPoints(points: List<BigDecimal>) {
        secondaryPoints = ArrayList(points).apply {
            if (points.size > maxCounts) {
                subList(0, size - maxCounts).clear()
            }
        }
        updateRange()
        computePoints(primaryPoints)
    }
}
