/*
 * Updates a GrowthAppActivity's exiting and entered flags when an exit animation ends, according
 * to mode.
 */
package growth.swipe

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.caldazo.walkr.growth.GrowthAppActivity

class ExitAnimationListener(
    private val activity: GrowthAppActivity,
    private val mode: Int
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // Mode 0 sets entered and leaves the activity open; any other mode clears both flags and
        // finishes the activity.
        when (mode) {
            0 -> {
                activity.exiting = false
                activity.entered = true
            }
            else -> {
                activity.exiting = false
                activity.entered = false
                activity.finish()
            }
        }
    }
}
