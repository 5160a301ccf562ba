/*
 * Animator callback for the close-button fade: the button stays visible while the animation runs,
 * then takes its final visibility and clears the presenter's animating flag.
 */
package com.caldazo.disney.presenter.timer

import android.animation.Animator
import android.view.View

class CloseButtonAnimatorListener(
    val presenter: TimerDialPresenter,
    val visible: Boolean
) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        presenter.closeButton.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        presenter.animating = false
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationStart(animation: Animator) {
        presenter.closeButton.visibility = View.VISIBLE
    }
}
