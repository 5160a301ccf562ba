/*
 * Lets the user drag the activity's container down to dismiss it. onInterceptTouchEvent copies
 * each down event and claims the gesture once the finger moves down past touch slop. onTouchEvent
 * then makes the container follow the finger. On release it either calls closeWithAnimation or
 * animates the container back to 0. Both handlers ignore touches in landscape.
 */
package app.ui

import android.animation.ValueAnimator
import android.content.res.Configuration
import android.content.res.Resources
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import anim.RippleAnimatorListener
import com.caldazo.walkr.base.SwipeActivity

class SwipeLayout(val activity: SwipeActivity, context: SwipeActivity) : FrameLayout(context, null, 0) {
    val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * Dismiss distance in pixels, taken from the system display metrics; 120dp at density 2.0 is
     * 240px.
     */
    val dismissThreshold = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120f, Resources.getSystem().displayMetrics)

    var lastDownEvent: MotionEvent? = null
    var isDismissing: Boolean = false

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // Disable dismiss animation in landscape
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) return false

        // While the visible list can still scroll up, the list keeps the gesture, so a downward
        // drag only dismisses once the list is at its top.
        if (activity.recyclerView.visibility == View.VISIBLE) {
            if (activity.recyclerView.canScrollVertically(-1)) {
                return false
            }
        }

        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastDownEvent = MotionEvent.obtain(event)
                false
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                false
            }
            // Only a downward move counts, because an upward drag gives a negative difference;
            // with no recorded down event nothing is intercepted.
            MotionEvent.ACTION_MOVE -> {
                // Once we've moved past touch slop, start intercepting touch events.
                lastDownEvent?.let {
                    (event.rawY - it.rawY) > touchSlop
                } ?: false
            }
            else -> false
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Disable dismiss animation in landscape
        if (isDismissing || resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) return false

        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastDownEvent = MotionEvent.obtain(event)
                true
            }
            MotionEvent.ACTION_MOVE -> {
                val container = activity.container
                val containerHeight = container.height
                // The !! relies on the gesture's ACTION_DOWN having been seen here or in
                // onInterceptTouchEvent.
                val delta = event.rawY - lastDownEvent!!.rawY
                // Clamps the drag to between 0 and the container height; e.g. with height 1000,
                // delta -50 gives 0 and delta 1200 gives 1000.
                container.translationY = when {
                    delta < 0f -> 0f
                    delta > containerHeight -> containerHeight.toFloat()
                    else -> delta
                }
                true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // A release more than dismissThreshold below the down point dismisses, passing
                // that distance; any shorter drag snaps back.
                if (event.rawY - lastDownEvent!!.rawY > dismissThreshold) {
                    activity.closeWithAnimation((event.rawY - lastDownEvent!!.rawY).toInt())
                } else if (!isDismissing) {
                    val startTranslation = activity.container.translationY
                    // A 0 to 1 fraction over 300 ms, which SwipeOffsetListener maps to a
                    // translation from startTranslation back to 0.
                    val animator = ValueAnimator.ofFloat(0f, 1f)
                    animator.duration = 300
                    animator.interpolator = AccelerateDecelerateInterpolator()
                    animator.addUpdateListener(SwipeOffsetListener(this, startTranslation))
                    animator.addListener(RippleAnimatorListener(7, this))
                    animator.start()
                    isDismissing = true
                }
                true
            }
            else -> true
        }
    }
}
