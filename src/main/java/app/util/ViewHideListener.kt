/*
 * Hides a view when an animation finishes by making it INVISIBLE and restoring full alpha, so the
 * view is opaque again when next shown.
 */
package app.util

import android.view.View
import android.view.animation.Animation

internal class ViewHideListener(val view: View) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {
    }

    override fun onAnimationEnd(animation: Animation) {
        view.apply {
            visibility = View.INVISIBLE
            alpha = 1.0f
        }
    }

    override fun onAnimationRepeat(animation: Animation) {
    }
}
