/*
 * Update listener that moves the container between its full height (kind 0) or full width (other
 * kinds) and offset, setting backgroundView's alpha to the animated value.
 */
package app.ui

import android.animation.ValueAnimator
import com.caldazo.walkr.base.SwipeActivity

class SwipeTranslateListener(val activity: SwipeActivity, val offset: Int, val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (kind) {
            0 -> {
                val value = animator.animatedValue as Float
                val container = activity.container
                // Linear from the height at value 0 to offset at value 1; e.g. height 1000, offset
                // 200 and value 0.5 give 600.
                container.translationY = (1 - value) * (container.height - offset) + offset
                val bgView = activity.backgroundView
                bgView.alpha = value
            }
            else -> {
                val value = animator.animatedValue as Float
                val container = activity.container
                container.translationX = (1 - value) * (container.width - offset) + offset
                val bgView = activity.backgroundView
                bgView.alpha = value
            }
        }
    }
}
