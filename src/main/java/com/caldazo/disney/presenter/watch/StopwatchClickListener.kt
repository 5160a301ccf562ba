/*
 * Routes taps on the lap, reset and start buttons of one StopwatchPresenter. Each branch launches
 * a coroutine in the activity's lifecycleScope that emits a command string on
 * Config.stopwatchCommandFlow. Reset and start also change the presenter's running flag, start
 * icon and second-hand animator directly.
 */
package com.caldazo.disney.presenter.watch

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.caldazo.disney.R
import com.caldazo.disney.config.Config
import kotlinx.coroutines.launch

/**
 * Each button only emits a command on stopwatchCommandFlow; the work is done by
 * StopwatchEventHandler when it collects the event.
 */
class StopwatchClickListener(val presenter: StopwatchPresenter) : View.OnClickListener {

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnLap -> {
                presenter.activity.lifecycleScope.launch {
                    Config.stopwatchCommandFlow.emit("stopwatch_point")
                }
            }
            R.id.btnReset -> {
                // Reset always leaves the stopwatch stopped, so the next start tap takes the else
                // branch and emits stopwatch_start.
                presenter.running = false
                presenter.startIcon.imageResId = R.drawable.stopwatch_start
                presenter.activity.lifecycleScope.launch {
                    Config.stopwatchCommandFlow.emit("stopwatch_reset")
                }
                presenter.secondAnimator.pause()
                // -90f is where updateSecondHand puts the hand for zero elapsed time, so the hand
                // snaps back to the start position.
                presenter.clockSecond.rotation = -90f
            }
            R.id.btnStart -> {
                if (presenter.running) {
                    presenter.activity.lifecycleScope.launch {
                        Config.stopwatchCommandFlow.emit("stopwatch_pause")
                    }
                    presenter.secondAnimator.pause()
                } else {
                    presenter.activity.lifecycleScope.launch {
                        Config.stopwatchCommandFlow.emit("stopwatch_start")
                    }
                    presenter.secondAnimator.start()
                }
                // The flag flips only after the branch, so the branch acts on the state before the
                // tap. For example, running true emits stopwatch_pause, then running becomes false
                // and the icon shows the start drawable.
                presenter.running = !presenter.running
                presenter.startIcon.imageResId = if (presenter.running) R.drawable.stopwatch_pause else R.drawable.stopwatch_start
            }
        }
    }
}
