package app.task

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.caldazo.walkr.growth.GrowthAppActivity
import growth.swipe.ExitAnimationListener
import ui.animation.AnimatorUpdateHandler

/**
 * Kind 15 shows the GrowthAppActivity sheet and slides it in over 400 ms while the mask fades in;
 * at the end the activity is marked entered.
 */
class PostRunnable(val kind: Int, val target: Any) : Runnable {
    override fun run() {
        val activity = target as GrowthAppActivity
        activity.overlayView.visibility = View.VISIBLE
        ValueAnimator.ofFloat(0f, 1f).apply {
            interpolator = DecelerateInterpolator()
            duration = 400
            addUpdateListener(AnimatorUpdateHandler(4, activity))
            addListener(ExitAnimationListener(activity, 0))
        }.start()
    }
}
