package listener

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import growth.swipe.SwipeDismissLayout

/**
 * Ends the spring-back of a SwipeDismissLayout, so it takes touches again.
 */
class SwipeAnimationEndListener(val kind: Int, val layout: SwipeDismissLayout) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        layout.animating = false
    }
}
