/*
 * Drives an entry animation from the animated value v, which goes from 0 to 1. Kind 0 moves the
 * container up from a full-height offset to 0; other kinds move it in from a full-width offset.
 * Each frame also makes swipeLayout visible if it isn't and sets backgroundView's alpha to v.
 */
package app.ui

import android.animation.ValueAnimator
import android.view.View
import com.caldazo.walkr.base.SwipeActivity

class SwipeRevealListener(val activity: SwipeActivity, val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (kind) {
            0 -> {
                val container = activity.container
                // Skips frames until the container is measured, since a zero height would put it
                // at its final position before it can slide in.
                if (container.height == 0) return
                val value = animator.animatedValue as Float
                container.translationY = (1f - value) * container.height

                val swipe = activity.swipeLayout
                if (swipe.visibility != View.VISIBLE) swipe.visibility = View.VISIBLE

                val bgView = activity.backgroundView
                bgView.alpha = value
            }
            else -> {
                val container = activity.container
                if (container.width == 0) return
                val value = animator.animatedValue as Float
                container.translationX = (1f - value) * container.width

                val swipe = activity.swipeLayout
                if (swipe.visibility != View.VISIBLE) swipe.visibility = View.VISIBLE

                val bgView = activity.backgroundView
                bgView.alpha = value
            }
        }
    }
}
