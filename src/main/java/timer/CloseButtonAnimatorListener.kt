/*
 * Keeps a TimerCard's close button visible while its fade runs. When the fade ends, it sets the
 * button's final visibility from show and clears the card's animating flag.
 */
package timer

import android.animation.Animator
import android.view.View

class CloseButtonAnimatorListener(val card: TimerCard,
                                  val show: Boolean) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        card.closeButton.visibility = if (show) View.VISIBLE else View.INVISIBLE
        card.animating = false
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationStart(animation: Animator) {
        card.closeButton.visibility = View.VISIBLE
    }
}
