/*
 * Runs one of three deferred UI actions on a target picked by the kind code: 0 applies a
 * NumberPickerView's pending selection, 1 starts a SwipeActivity's reveal animation, and any other
 * value recreates an Activity. Each branch casts the target to the type it expects, so a
 * mismatched target and kind throws ClassCastException.
 */
package com.caldazo.walkr.view

import android.app.Activity
import android.animation.ValueAnimator
import android.content.res.Configuration
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.view.KeyEvent
import android.view.animation.DecelerateInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.SwipeExitListener
import app.ui.SwipeRevealListener
import com.caldazo.walkr.base.SwipeActivity

class ActionRunnable(
    private val target: KeyEvent.Callback, private val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                target as NumberPickerView
                val index = target.pendingSelectPosition
                // Only positive indices are applied, so 0 and the -1 reset value leave the picker
                // alone.
                if (index > 0) {
                    // With no items the scroll cannot land, so the index stays pending for a later
                    // run.
                    if (target.itemSize > 0) {
                        (target.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(index, 0)
                        // Listeners hear of the new index only after the scroll has been
                        // requested.
                        for (listener in target.selectListeners) {
                            listener.update(index)
                        }
                        // Resetting to -1 makes a repeated run a no-op.
                        target.pendingSelectPosition = -1
                    } else {
                        target.pendingSelectPosition = index
                    }
                }
            }
            1 -> {
                target as SwipeActivity
                // The flag is set before the animator starts, so a run made while it is still true
                // does nothing.
                if (!target.isAnimating) {
                    target.isAnimating = true
                    // Portrait selects mode 0; landscape or an undefined orientation selects mode
                    // 1.
                    val swipeRevealListener =
                        if (target.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
                            SwipeRevealListener(target, 0)
                        else
                            SwipeRevealListener(target, 1)
                    // Animates 0 to 1 over 400 ms, slowing at the end; every frame goes to
                    // swipeRevealListener, and SwipeExitListener gets the start, end and cancel
                    // events.
                    ValueAnimator
                        .ofFloat(0f, 1f)
                        .apply {
                            interpolator = DecelerateInterpolator()
                            duration = 400L
                            addUpdateListener(swipeRevealListener)
                            addListener(SwipeExitListener(target, 0))
                        }
                        .start()
                }
            }
            else -> {
                // Reached for every kind other than 0 and 1.
                val activity = target as Activity

                // Check whether the activity is alive.
                if (activity.isFinishing) {
                    return
                }

                if (SDK_INT >= Build.VERSION_CODES.P) {
                    activity.recreate()
                    return
                }

                // Fall back to the conventional relaunch.
                activity.recreate()
            }
        }
    }

}
