/*
 * An animation listener that hides its view when the animation ends, keeping the view's layout
 * space, and resets its alpha to fully opaque.
 */
package com.caldazo.walkr.util

import android.view.View
import android.view.animation.Animation

class HideOnAnimationEnd(val view: View) : Animation.AnimationListener {
    override fun onAnimationEnd(animation: Animation) {
        view.visibility = View.INVISIBLE
        view.alpha = 1.0f
    }

    override fun onAnimationRepeat(animation: Animation) {

    }

    override fun onAnimationStart(animation: Animation) {

    }
}
