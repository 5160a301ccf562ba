/*
 * Lays a frozen picture of the activity's window over the window and cuts a transparent circle
 * through it, so the live content below shows inside the circle. The constructor walks the context
 * chain to the Activity, snapshots its decor view into a bitmap and adds itself as a full-size
 * child of that decor view. onDraw then erases a circle of the current radius at the center.
 * updateTask redraws and reposts itself every 15 ms while running is true.
 */
package com.caldazo.walkr.view

import anim.RippleAnimatorListener
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import kotlin.math.pow
import kotlin.math.sqrt

@SuppressLint("ViewConstructor")
class RippleAnimation(
    context: Context,
    private val centerX: Float,
    private val centerY: Float,
    val startRadius: Int
) : View(context) {

    /**
     * Picture of the decor view taken in init; it is drawn first, then the circle is erased from
     * it.
     */
    private var snapshot: Bitmap? = null
    private val paint = Paint().apply {
        isAntiAlias = true
        // CLEAR makes the circle erase pixels to transparent instead of painting a colour.
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }
    /**
     * Current circle radius in px; it is public, so outside code can change it, and the next
     * onDraw uses the new value.
     */
    var radius = startRadius

    /**
     * Unwraps ContextWrappers until it reaches an Activity; a chain ending in any other context
     * throws, so the view cannot be built without an activity window.
     */
    private val decorView: ViewGroup = run {
        var context: Context = context
        while (context is ContextWrapper && context !is Activity) {
            context = context.baseContext
        }
        if (context is Activity) {
            context.window.decorView as ViewGroup
        } else {
            throw RuntimeException("Activity not found!")
        }
    }

    // Largest distance from the ripple's bounds to a corner of the decor view.
    private val maxRadius: Int = run {
        // Example: decor 1080x1920, center (540, 960), start radius 0 gives topLeft 540x960, so
        // sqrt(540² + 960²) ≈ 1101.
        val topLeft = RectF(0f, 0f, centerX + startRadius, centerY + startRadius)
        // The four rects split the decor view at the point (centerX + startRadius, centerY +
        // startRadius), so each diagonal is the distance from that point to one corner.
        val topRight = RectF(topLeft.right, 0f, decorView.right.toFloat(), topLeft.bottom)
        val bottomLeft = RectF(0f, topLeft.bottom, topLeft.right, decorView.bottom.toFloat())
        val bottomRight = RectF(bottomLeft.right, topLeft.bottom, decorView.right.toFloat(), bottomLeft.bottom)
        val topLeftSquared = topLeft.width().pow(2f) + topLeft.height().pow(2f)
        val topRightSquared = topRight.width().pow(2f) + topRight.height().pow(2f)
        val bottomLeftSquared = bottomLeft.width().pow(2f) + bottomLeft.height().pow(2f)
        val bottomRightSquared = bottomRight.width().pow(2f) + bottomRight.height().pow(2f)
        // In the centered 1080x1920 example all four diagonals match, so the result is 1101.
        maxOf(maxOf(sqrt(topLeftSquared), sqrt(topRightSquared)), maxOf(sqrt(bottomLeftSquared), sqrt(bottomRightSquared))).toInt()
    }

    private var startTime = 0L
    private var running = false
    private val frameCallback = RippleAnimatorListener(3, this)
    /**
     * postInvalidate can be called from any thread; once running is false, the task stops
     * reposting after its current redraw.
     */
    private val updateTask: Runnable = Runnable {
        postInvalidate()
        if (running) {
            postDelayed(updateTask, 15)
        }
    }

    init {
        snapshot?.recycle()
        // createBitmap throws if the decor view's width or height is 0, so the decor view must
        // already be laid out.
        val bitmap = Bitmap.createBitmap(decorView.width, decorView.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        decorView.measure(
            View.MeasureSpec.makeMeasureSpec(decorView.layoutParams.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(decorView.layoutParams.height, View.MeasureSpec.EXACTLY)
        )
        decorView.draw(canvas)
        snapshot = bitmap
        // MATCH_PARENT makes the overlay cover the whole decor view, and adding it last draws it
        // above the other children.
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        decorView.addView(this)
    }

    override fun onDraw(canvas: Canvas) {
        // The offscreen layer confines CLEAR to the snapshot pixels; restoreToCount then
        // composites the holed picture over what lies beneath.
        val count = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        snapshot?.apply { canvas.drawBitmap(this, 0f, 0f, null) }
        canvas.drawCircle(centerX, centerY, radius.toFloat(), paint)
        canvas.restoreToCount(count)
    }

    /**
     * Consuming every touch keeps the views under the overlay from receiving input while it is
     * attached.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return true
    }

}
