package com.caldazo.walkr.base

import android.animation.ValueAnimator
import growth.swipe.SwipeDismissLayout

/**
 * Springs the dragged list of a SwipeDismissLayout back: the 0-to-1 value takes its translation
 * from startTranslation to 0.
 */
class TranslationUpdateListener(
    val layout: SwipeDismissLayout,
    val startTranslation: Float,
    val kind: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        layout.activity.recyclerView.translationY = (1f - animation.animatedValue as Float) * startTranslation
    }
}
