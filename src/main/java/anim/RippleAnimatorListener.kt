package anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import app.ui.SwipeLayout

/**
 * End of an animation, told apart by kind: 7 ends a SwipeLayout snap-back, so it takes touches
 * again.
 */
class RippleAnimatorListener(val kind: Int, val target: Any) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        when (kind) {
            7 -> (target as SwipeLayout).isDismissing = false
        }
    }
}
