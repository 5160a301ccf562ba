/*
 * Clock presenter for the timer dial. On bind it wires the close and setting buttons, restores the
 * second hand and remaining-time text from saved preferences, and subscribes to the remaining-time
 * and event flows. animateCloseButton fades the close button and shares the animating flag and
 * handler with CloseButtonAnimatorListener and the posted TimerTickRunnable callbacks.
 */
package com.caldazo.disney.presenter.timer

import android.animation.ObjectAnimator
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.clock3.ClockPresenter
import app.util.TimeFormatter
import com.caldazo.disney.R
import com.caldazo.disney.config.Config
import com.caldazo.disney.manager.TimerManager
import model.Model
import util.AppPrefs

class TimerDialPresenter : ClockPresenter() {

    lateinit var totalView: TextView
    @JvmField
    var expanded = true
    lateinit var closeButton: View
    val handler = Handler(Looper.getMainLooper())
    var animating = false

    override fun bind(data: Model?) {
        super.bind(data)
        totalView = getView().findViewById(R.id.text_total)
        closeButton = getView().findViewById<View>(R.id.button_close)
        closeButton.setOnClickListener(TimerClickListener(this, 0))
        getView().findViewById<View>(R.id.image_setting).setOnClickListener(TimerClickListener(this, 1))

        // If animateCloseButton starts a fade within these four seconds, its
        // removeCallbacksAndMessages call drops this runnable.
        handler.postDelayed(TimerTickRunnable(this, 0), 4000L)

        // Every preference branch below overwrites this text.
        updateTotalText(TimerManager.totalTime - TimerManager.progressTime)

        // 按保存的计时状态恢复秒针与剩余时间
        val prefs = AppPrefs.sp
        val total = prefs?.getLong("KEY_TIMER_TOTAL", 0L) ?: 0L
        val progress = prefs?.getLong("KEY_TIMER_PROGRESS", 0L) ?: 0L
        var remain = total - progress
        val state = prefs?.getString("KEY_TIMER_STATE", "TIMER_STATE_INIT") ?: "TIMER_STATE_INIT"
        if (state == "TIMER_STATE_RUNNING") {
            val cursor = prefs?.getLong("KEY_TIMER_CURSOR", 0L) ?: 0L
            // Subtracts the wall-clock time since the saved cursor: total 60000, progress 10000
            // and a cursor 5000 ms ago leave 45000.
            remain -= (System.currentTimeMillis() - cursor)
            // Time already ran out, so the text shows zero and the hand rests at -90 degrees with
            // the animator paused.
            if (remain <= 0L) {
                updateTotalText(0L)
                secondAnimator.pause()
                clockSecond.rotation = -90f
            } else {
                secondAnimator.start()
                // At 0.006 degrees per millisecond, 60000 ms is one full turn; progress 15000
                // gives 90 - 90 = 0 degrees.
                clockSecond.rotation = progress * 0.006f - 90
                updateTotalText(remain)
            }
        } else if (state == "TIMER_STATE_PAUSING") {
            secondAnimator.pause()
            clockSecond.rotation = progress * 0.006f - 90
            updateTotalText(remain)
        } else {
            secondAnimator.pause()
            clockSecond.rotation = progress * 0.006f - 90
            updateTotalText(remain)
        }

        // timerRemainingFlow feeds remaining-time text, and timerEventFlow feeds the TIMER_DONE
        // check.
        observe(Config.timerRemainingFlow, TimerStateListener(this, 0))
        observe(Config.timerEventFlow, TimerStateListener(this, 1))
    }

    override fun updateSecondHand() {
        TimerManager.accumulate()
        clockSecond.rotation = TimerManager.progressTime * 0.006f - 90
    }

    fun updateTotalText(millis: Long) {
        totalView.text = TimeFormatter.format(millis)
    }

    fun animateCloseButton(show: Boolean) {
        // Ignored when already in the requested state or while a fade runs; animating is cleared
        // in CloseButtonAnimatorListener.onAnimationEnd.
        if (show != expanded && !animating) {
            // Passing null removes every pending callback on this handler, including earlier
            // TimerTickRunnable posts.
            handler.removeCallbacksAndMessages(null)
            expanded = show
            animating = true
            val animator = ObjectAnimator.ofFloat(closeButton, "alpha", *if (show) floatArrayOf(0.0f, 1.0f) else floatArrayOf(1.0f, 0.0f))
            animator.duration = 500L
            animator.addListener(CloseButtonAnimatorListener(this, show))
            animator.start()
            if (show) {
                handler.postDelayed(TimerTickRunnable(this, 1), 3000L)
            }
        }
    }
}
