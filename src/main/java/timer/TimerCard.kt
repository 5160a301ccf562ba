/*
 * Binds a clock card that shows the time left on a countdown and turns its second hand. On bind it
 * looks up its views, attaches click listeners and posts a delayed runnable. It then restores the
 * saved total, progress, state and cursor from AppPrefs to place the hand and set the text, and
 * registers on EventHub; onRecycle unregisters. animateCloseButton fades the close button in or
 * out, guarded by visible and animating. onEventMainThread refreshes the remaining time or
 * finishes the activity.
 */
package timer

import android.animation.ObjectAnimator
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import bus.EventHub
import com.caldazo.baymax.R
import com.caldazo.disney.helper.EventMsg
import com.caldazo.disney.manager.TimerManager
import app.event.EventMessage
import model.Model
import app.presenter.clock.SecondHandPresenter
import util.AppPrefs

class TimerCard : SecondHandPresenter() {
    /**
     * Set true when a close-button fade starts and reset by CloseButtonAnimatorListener when it
     * ends; while true, animateCloseButton ignores calls.
     */
    var animating = false
    var visible = true
    val handler = Handler(Looper.getMainLooper())
    lateinit var totalView: TextView
    lateinit var closeButton: View

    override fun bind(data: Model) {
        super.bind(data)

        totalView = view.findViewById(R.id.total_time)
        closeButton = view.findViewById(R.id.close_button)

        closeButton.setOnClickListener(TimerCardClickListener(this, 0))
        view.findViewById<View>(R.id.container).setOnClickListener(TimerCardClickListener(this, 1))
        handler.postDelayed(TimerCardRunnable(this, 0), 4000)

        setTotalTime(TimerManager.timerTotal - TimerManager.timerProgress)

        // Restore the saved timer state; the second hand turns 0.006 degrees per millisecond
        val timerSaved = AppPrefs.getLong("KEY_TIMER_TOTAL",
                0)
        val progressSaved = AppPrefs.getLong("KEY_TIMER_PROGRESS",
                0)
        // Remaining time is the saved total minus the saved progress, e.g. 60000 total and 15000
        // progress leaves 45000 ms.
        var total = timerSaved - progressSaved
        val state = AppPrefs.getString("KEY_TIMER_STATE",
                "TIMER_STATE_INIT")
        if (state == "TIMER_STATE_RUNNING") {
            val cursorSaved = AppPrefs.getLong("KEY_TIMER_CURSOR", 0)
            // While running, the wall-clock time since the saved cursor is also taken off; if
            // nothing is left, the hand is parked at -90 and the text shows zero.
            total -= System.currentTimeMillis() - cursorSaved
            if (total <= 0) {
                setTotalTime(0)
                secondAnimator.pause()
                clockSecond.rotation = -90f
            } else {
                secondAnimator.start()
                // E.g. 15000 ms of progress gives 15000 × 0.006 − 90 = 0 degrees.
                clockSecond.rotation = progressSaved * 0.006f - 90
                setTotalTime(total)
            }
        } else if (state == "TIMER_STATE_PAUSING") {
            secondAnimator.pause()
            clockSecond.rotation = progressSaved * 0.006f - 90
            setTotalTime(total)
        } else {
            secondAnimator.pause()
            clockSecond.rotation = progressSaved * 0.006f - 90
            setTotalTime(total)
        }

        // Registration comes after the views are found, so event handlers can use totalView;
        // onRecycle undoes it.
        EventHub.getDefault().register(this)
    }

    override fun onRecycle() {
        super.onRecycle()
        EventHub.getDefault().unregister(this)
    }

    override fun updateSecondHand() {
        TimerManager.updateProgress()
        clockSecond.rotation = TimerManager.timerProgress * 0.006f - 90
    }

    companion object {
        @JvmStatic
        fun animateCloseButton(card: TimerCard, visible: Boolean) {
            // Returns early when the button is already in the asked state or a fade is still
            // running, so repeated calls don't stack animators.
            if (visible == card.visible || card.animating) return
            // Drops every pending callback on this handler, including the one posted in bind,
            // before a new fade starts.
            card.handler.removeCallbacksAndMessages(null)
            card.visible = visible
            card.animating = true
            val animator = ObjectAnimator.ofFloat(card.closeButton, "alpha", if (visible) 0.0f else 1.0f, if (visible) 1.0f else 0.0f)
            animator.duration = 500
            animator.addListener(CloseButtonAnimatorListener(card, visible))
            animator.start()
            // Only showing the button schedules a follow-up runnable, 3000 ms later.
            if (visible) card.handler.postDelayed(TimerCardRunnable(card, 1), 3000)
        }
    }

    fun setTotalTime(time: Long) {
        totalView.text = AppPrefs.formatDuration(time)
    }

    fun onEventMainThread(event: EventMessage) {
        when (event.type) {
            EventMsg.Type.TIMER_UPDATE -> {
                // TIMER_UPDATE carries the remaining milliseconds, cast to Long before formatting.
                setTotalTime(event.data as Long)
            }
            EventMsg.Type.TIMER_DONE -> {
                pContext.activity.finish()
            }
            else -> {}
        }
    }

}
