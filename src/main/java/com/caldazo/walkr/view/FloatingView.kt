/*
 * A FrameLayout that holds one content view and records touch positions from MotionEvents. It also
 * keeps drag and click flags and a move direction. On each event the raw screen coordinates are
 * stored, and on ACTION_DOWN the offset inside the view is stored; xByTouch and yByTouch combine
 * the two. While the view has no size, hideContent makes the content invisible.
 */
package com.caldazo.walkr.view

import android.content.res.Configuration
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout

class FloatingView protected constructor() : FrameLayout(null) {
    var originX: Int = 0
    var originY: Int = 0
    var screenWidth: Int = 0
    var screenHeight: Int = 0
    private var touchDownX: Float = 0f
    private var touchDownY: Float = 0f
    private var touchRawX: Float = 0f
    private var touchRawY: Float = 0f
    private var isDragging: Boolean = false
    private var contentView: View? = null
    private var draggable: Boolean = false
    private var clickable: Boolean = false
    private var moveDirection: MoveDirection? = null

    /**
     * This is the screen x of the pointer minus its offset inside the view at ACTION_DOWN, which
     * is where the view's left edge would sit. For example, raw 500 with down x 40 gives 460.
     */
    private val xByTouch: Int
        get() = (touchRawX - touchDownX).toInt()

    private val yByTouch: Int
        get() = (touchRawY - touchDownY).toInt()

    val floatingLayoutParams: WindowManager.LayoutParams?
        get() = null

    override fun getLayoutParams(): WindowManager.LayoutParams? {
        return null
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        throw NullPointerException()
    }

    override fun onDetachedFromWindow() {
        throw NullPointerException()
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // A hidden view, or one that is neither draggable nor clickable, still returns true. The
        // event is reported as consumed without being passed to children.
        if (visibility != View.VISIBLE) {
            return true
        }
        if (!draggable && !clickable) {
            return true
        }
        // Raw positions are refreshed on every event; the down offsets are set only on ACTION_DOWN
        // and are reused for later events.
        touchRawX = event.rawX
        touchRawY = event.rawY
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = event.x
                touchDownY = event.y
                isDragging = false
                val x = xByTouch
                val y = yByTouch
                throw NullPointerException()
            }
            MotionEvent.ACTION_MOVE -> if (isDragging) {
                throw NullPointerException()
            } else {
                throw NullPointerException()
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> throw NullPointerException()
        }
        return true
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        hideContent()
    }

    /**
     * All existing children are removed first, so at most one content view is attached.
     */
    fun setContentView(view: View) {
        removeAllViews()
        addView(view)
        this.contentView = view
    }

    fun setDraggable(draggable: Boolean) {
        this.draggable = draggable
    }

    fun setMoveDirection(direction: MoveDirection) {
        // Setting the same direction again does nothing, so hideContent is not repeated.
        if (this.moveDirection != direction) {
            this.moveDirection = direction
            hideContent()
        }
    }

    fun setIsClickable(clickable: Boolean) {
        this.clickable = clickable
        if (this.clickable) {
            throw NullPointerException()
        } else {
            throw NullPointerException()
        }
    }

    fun hideContent() {
        // Before the view has been laid out (either side 0), the content is made invisible and the
        // method returns early.
        if (width == 0 || height == 0) {
            contentView?.visibility = View.INVISIBLE
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            throw NullPointerException()
        } else {
            throw NullPointerException()
        }
    }

    fun setMoveListener(moveListener: ClickableMarker) {
    }

    enum class MoveDirection {
        DIRECTION_CENTER, DIRECTION_DEFAULT, DIRECTION_LEFT, DIRECTION_RIGHT, DIRECTION_TOP, DIRECTION_NONE
    }
}
