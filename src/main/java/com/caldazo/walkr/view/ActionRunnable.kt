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
import tasks.DeferredCall
import compat.ActivityCallbacks
import compat.ActivityRecreator

/**
 * kind 0 scrolls a NumberPickerView to its pending index. Kind 1 starts the swipe exit of a
 * SwipeActivity. Any other kind recreates an Activity. The target must match the kind, or the cast
 * throws.
 */
class ActionRunnable(
    private val target: KeyEvent.Callback, private val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                target as NumberPickerView
                val index = target.pendingSelectPosition
                // An index of 0 or below means no selection is pending.
                if (index > 0) {
                    if (target.itemSize > 0) {
                        (target.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(index, 0)
                        for (listener in target.selectListeners) {
                            listener.update(index)
                        }
                        // -1 marks the pending selection as consumed.
                        target.pendingSelectPosition = -1
                    } else {
                        // With no items yet, the index stays pending so a later run can apply it.
                        target.pendingSelectPosition = index
                    }
                }
            }
            1 -> {
                target as SwipeActivity
                // isAnimating stops a second tap from starting another animation while one is
                // running.
                if (!target.isAnimating) {
                    target.isAnimating = true
                    val swipeRevealListener =
                        if (target.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
                            SwipeRevealListener(target, 0)
                        else
                            SwipeRevealListener(target, 1)
                    ValueAnimator
                        .ofFloat(0f, 1f)
                        .apply {
                            interpolator = DecelerateInterpolator()
                            // Progress runs from 0 to 1 over 400 ms and slows toward the end.
                            duration = 400L
                            addUpdateListener(swipeRevealListener)
                            addListener(SwipeExitListener(target, 0))
                        }
                        .start()
                }
            }
            else -> {
                val activity = target as Activity

                // Check whether the activity is alive.
                if (activity.isFinishing) {
                    return
                }

                // From P on, recreate() is used directly with no reflection.
                if (SDK_INT >= Build.VERSION_CODES.P) {
                    activity.recreate()
                    return
                }

                // Only O and O_MR1 relaunch through the reflected method. Other levels below P
                // call recreate() with the callbacks registered around it.
                val needsRelaunchCall = SDK_INT == Build.VERSION_CODES.O || SDK_INT == Build.VERSION_CODES.O_MR1
                val relaunchMethod = ActivityRecreator.relaunchMethod
                // The reflective path needs a perform-stop method in either variant, plus the
                // relaunch method on O and O_MR1. Otherwise it drops to the plain recreate()
                // below.
                if ((!needsRelaunchCall || relaunchMethod != null) &&
                    (ActivityRecreator.performStopMethod != null || ActivityRecreator.performStopLegacyMethod != null)
                ) {
                    // Any Throwable from the reflective path is swallowed, so the plain recreate()
                    // below still runs.
                    try {
                        // Read the fields needed for the relaunch from the activity.
                        val transfer: Any? = ActivityRecreator.tokenMap.get(activity)
                        // The second lookup only happens when the first one found a value.
                        val activityThread: Any? =
                            if (transfer != null) ActivityRecreator.recordMap.get(activity) else null
                        if (transfer != null && activityThread != null) {
                            // Create and register the lifecycle callbacks.
                            val callbacks = ActivityCallbacks(activity)
                            val application = activity.application
                            // The callbacks are registered before the relaunch so they observe the
                            // recreated activity.
                            application.registerActivityLifecycleCallbacks(callbacks)

                            // Post to the main thread message queue.
                            ActivityRecreator.mainHandler.post(
                                DeferredCall(11, callbacks, transfer)
                            )

                            if (needsRelaunchCall) {
                                // Request the relaunch of the activity.
                                try {
                                    // The arguments must match the reflected signature exactly. A
                                    // mismatch throws, the callbacks are still unregistered, and
                                    // the outer catch falls back to recreate().
                                    relaunchMethod!!.invoke(
                                        activityThread,
                                        transfer,
                                        null,
                                        null,
                                        0,
                                        false,
                                        null,
                                        null,
                                        false,
                                        false
                                    )
                                } finally {
                                    // Unregister the lifecycle callbacks anyway.
                                    ActivityRecreator.mainHandler.post(
                                        DeferredCall(12, application, callbacks)
                                    )
                                }
                            } else {
                                try {
                                    activity.recreate()
                                } finally {
                                    // Unregister the lifecycle callbacks anyway.
                                    ActivityRecreator.mainHandler.post(
                                        DeferredCall(12, application, callbacks)
                                    )
                                }
                            }
                            // Returning here skips the fallback, so the activity isn't recreated
                            // twice.
                            return
                        }
                    } catch (ignored: Throwable) {
                    }
                }

                // Fall back to the conventional relaunch.
                activity.recreate()
            }
        }
    }

}
