/*
 * Calls StopwatchManager.updateTime on every frame, so a ValueAnimator drives the stopwatch
 * refresh.
 */
package com.caldazo.disney.manager

import android.animation.ValueAnimator

class RefreshAnimatorListener : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        StopwatchManager.updateTime()
    }
}
