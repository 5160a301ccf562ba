/*
 * Slides the container linearly from startTranslation toward 0; e.g. a fraction of 0.25 with a
 * start of 400 gives 300.
 */
package app.ui

import android.animation.ValueAnimator

class SwipeOffsetListener(val swipeLayout: SwipeLayout,
                          val startTranslation: Float) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(it: ValueAnimator) {
        val fraction = it.animatedValue as Float
        val currentTranslation = (1f - fraction) * startTranslation
        swipeLayout.activity.container.translationY = currentTranslation
    }
}
