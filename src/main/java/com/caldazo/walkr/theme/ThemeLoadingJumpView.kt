/*
 * A loading indicator that draws a row of theme-colored dots, one of which at a time rises from
 * the middle to the top edge. restartAnimation starts a repeating 400 ms animator. Its value
 * drives the rise, and each repeat moves the rising dot one place right, wrapping at the row end.
 * Window attach and detach resume and pause that animator, and nothing animates until
 * restartAnimation is called.
 */
package com.caldazo.walkr.theme

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.animation.LinearInterpolator
import com.caldazo.walkr.R
import app.theme3.Refreshable
import app.theme3.ThemeManager
import kotlin.math.roundToInt

class ThemeLoadingJumpView(context: Context, attrs: AttributeSet?) : View(context, attrs, 0), Refreshable {

    var progress = 0f
    private var currentIndex = 0
    private var animator: ValueAnimator? = null

    private val dotRadius: Float
    private val paint: Paint

    init {
        ThemeManager.addListener(this)

        val array = context.obtainStyledAttributes(attrs, R.styleable.ThemeLoadingJumpView)
        // The dot radius defaults to 8 dp, converted with the system display density.
        dotRadius = array.getDimensionPixelOffset(
                R.styleable.ThemeLoadingJumpView_dotRadius,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f,
                        Resources.getSystem().displayMetrics).roundToInt()
        ).toFloat()
        array.recycle()

        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.style = Paint.Style.FILL
        // The paint color is read from ThemeManager.themeColor once, here.
        paint.color = ThemeManager.themeColor
    }

    fun restartAnimation() {
        // An existing animator is stopped and the state reset, so the new run begins at the first
        // dot, at rest.
        animator?.let {
            clearAnimation()
            it.repeatCount = 0
            it.cancel()
            it.end()

            progress = 0f
            currentIndex = 0
        }

        animator = ValueAnimator.ofFloat(0.0f, 1.0f).apply {
            duration = 400L
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            addUpdateListener { animation ->
                progress = animation.animatedValue as Float
                invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationRepeat(animation: Animator) {
                    currentIndex++
                }
            })
            // A freshly built animator is not running, so this starts it.
            if (!this.isRunning) start()
        }
    }

    override fun onThemeChanged(darkMode: Boolean) {
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Carries on an animation that detaching paused.
        animator?.resume()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The animator repeats forever; paused, it stops its frames and lets go of the view.
        animator?.pause()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Dots sit in slots four radii wide: width 200 with radius 8 gives 32-pixel slots and 6
        // dots centered at 16, 48 through 176. With less than one slot the loop is empty, so the
        // modulo below never divides by zero.
        val count = (width / (dotRadius * 4)).toInt()
        val itemWidth = dotRadius * 4
        for (i in 0 until count) {
            // The active dot rises linearly from mid-height to y 0 as progress goes from 0 to 1,
            // then drops back when the animator repeats.
            if (i == currentIndex % count) {
                canvas.drawCircle(
                        itemWidth / 2 + i * itemWidth,
                        height / 2f - height / 2f * progress,
                        dotRadius, paint)
            } else {
                canvas.drawCircle(
                        itemWidth / 2 + i * itemWidth,
                        height / 2f,
                        dotRadius, paint)
            }
        }
    }
}
