/*
 * Each animator frame calls StopwatchManager.updateTime, which refreshes the stopwatch display.
 */
package com.caldazo.disney.manager

import android.animation.ValueAnimator

class StopwatchAnimatorListener : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        StopwatchManager.updateTime()
    }

}
