/*
 * Lets a downward drag from the list's top pull the activity's list down and dismiss the activity.
 * Interception takes the gesture once the finger passes the touch slop below the recorded down.
 * onTouchEvent then moves the list by translationY, and on release either calls
 * activity.animateExit or animates the list back. Both touch methods share downEvent and the
 * animating flag.
 */
package growth.swipe

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import com.caldazo.walkr.base.TranslationUpdateListener
import com.caldazo.walkr.growth.GrowthAppActivity
import listener.SwipeAnimationEndListener

class SwipeDismissLayout(
    val activity: GrowthAppActivity,
    context: Context
) : FrameLayout(context, null, 0) {
    var downEvent: MotionEvent? = null
    val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * 120 dp converted to pixels with the system display metrics. At density 3.0 that is 360 px,
     * which a release must exceed to dismiss.
     */
    val dismissThreshold = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 120f, Resources.getSystem().displayMetrics
    )
    /**
     * While this is true, onTouchEvent ignores every event and returns false. It is set when the
     * spring-back starts.
     */
    var animating = false

    // Takes over downward drags only while the list is scrolled to its top.
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if (activity.recyclerView.canScrollVertically(-1)) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downEvent = MotionEvent.obtain(event)
            }
            MotionEvent.ACTION_MOVE -> {
                val down = downEvent
                // Only downward travel counts, so moving up or staying within the slop leaves the
                // events with the children.
                if (down != null && event.rawY - down.rawY > touchSlop) return true
            }
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (animating) return false
        when (event.action) {
            // A gesture that no child takes comes here from its down, which onInterceptTouchEvent
            // skips while the list can scroll up.
            MotionEvent.ACTION_DOWN -> downEvent = MotionEvent.obtain(event)
            MotionEvent.ACTION_MOVE -> {
                val listHeight = activity.recyclerView.height
                // Uses the down position of this gesture.
                val delta = event.rawY - downEvent!!.rawY
                // The translation is clamped to the range 0 to the list height. With a 1000 px
                // list, a delta of -50 gives 0, 300 gives 300 and 1200 gives 1000.
                activity.recyclerView.translationY = when {
                    delta < 0 -> 0f
                    delta > listHeight -> listHeight.toFloat()
                    else -> delta
                }
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Past the threshold the activity leaves, otherwise the list springs back.
                if (event.rawY - downEvent!!.rawY > dismissThreshold) {
                    // The distance is truncated to Int, so 400.7 px is passed as 400.
                    activity.animateExit((event.rawY - downEvent!!.rawY).toInt())
                    return true
                }
                if (!animating) {
                    val tY = activity.recyclerView.translationY
                    // The animator runs a fraction from 0 to 1 over 300 ms. The update listener
                    // receives this layout and the starting translation tY.
                    val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
                    valueAnimator.duration = 300
                    valueAnimator.interpolator = AccelerateDecelerateInterpolator()
                    valueAnimator.addUpdateListener(TranslationUpdateListener(this, tY, 1))
                    valueAnimator.addListener(SwipeAnimationEndListener(11, this))
                    valueAnimator.start()
                    animating = true
                }
            }
        }
        // Returning true, including for the down, keeps the rest of the gesture coming to this
        // layout.
        return true
    }
}
