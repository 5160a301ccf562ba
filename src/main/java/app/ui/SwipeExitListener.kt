/*
 * Animation-end listener for a SwipeActivity. Kind 0 clears isAnimating and marks the activity as
 * entered. Any other kind clears both flags and finishes the activity.
 */
package app.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.caldazo.walkr.base.SwipeActivity

class SwipeExitListener(val activity: SwipeActivity, val kind: Int) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        when (kind) {
            0 -> {
                activity.isAnimating = false
                activity.isEntered = true
            }
            else -> {
                activity.isAnimating = false
                activity.isEntered = false
                activity.finish()
                return
            }
        }
    }
}
