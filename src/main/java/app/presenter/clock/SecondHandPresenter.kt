/*
 * Drives a clock's second hand and restyles its circular background for day or night mode. bind
 * looks up both views, builds a ten-second, endlessly repeating animator whose update frames
 * recompute the hand angle from the wall clock, applies the current theme style and registers with
 * Theme. onRecycle cancels a running animator and unregisters. The lateinit fields are set only in
 * bind, so bind must run before onRecycle, updateSecondHand or updateBackground.
 */
package app.presenter.clock

import android.animation.ValueAnimator
import android.view.View
import com.caldazo.baymax.R
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.theme.ThemeFloatCircle
import drawable.Theme
import drawable.ThemeListener
import java.util.Calendar
import java.util.Date
import kotlin.reflect.v_2
import model.Model

abstract class SecondHandPresenter : Presenter(), ThemeListener {

    lateinit var clockSecond: View
    lateinit var clockBackground: ThemeFloatCircle
    lateinit var secondAnimator: ValueAnimator
    /**
     * One Calendar is reused for every frame; updateSecondHand resets its time before each read.
     */
    val calendar: Calendar = Calendar.getInstance()

    override fun bind(t: Model?) {
        clockBackground = view.findViewById(R.id.clock_background)
        clockSecond = view.findViewById(R.id.clock_second)
        secondAnimator = ValueAnimator.ofInt(0, 100)
        secondAnimator.duration = 10000
        secondAnimator.repeatCount = ValueAnimator.INFINITE
        // The animated 0 to 100 value is ignored. The animator only serves as a frame tick, and
        // the angle always comes from the current time.
        secondAnimator.addUpdateListener { updateSecondHand() }
        updateBackground()
        Theme.addListener(this)
    }

    override fun onNightModeChanged(static: Boolean) {
        updateBackground()
    }

    override fun onRecycle() {
        if (secondAnimator.isRunning) {
            secondAnimator.cancel()
        }
        Theme.removeListener(this)
    }

    open fun updateSecondHand() {
        calendar.time = Date()
        // Fractional seconds make the hand sweep smoothly: 15 s and 500 ms gives 15.5.
        val second = calendar[Calendar.SECOND] + calendar[Calendar.MILLISECOND] / 1000f
        // Six degrees per second, shifted by -90: second 0 gives -90 and 15.5 gives 3.
        clockSecond.rotation = second * 6f - 90f
    }

    /**
     * Night mode uses a smaller shadow and padding and the black_30 stroke, while day mode uses
     * larger values and black_10. clockBackground.updateBackground is called last so the new
     * fields take effect.
     */
    fun updateBackground() {
        if (Theme.isNightMode) {
            clockBackground.shadowRadius = v_2.b(view.context, 12f)
            clockBackground.paddingX = v_2.b(view.context, 4f)
            clockBackground.paddingY = v_2.b(view.context, 4f)
            clockBackground.strokeColor = view.context.resources.getColor(R.color.black_30_transparency)
            clockBackground.updateBackground()
        } else {
            clockBackground.shadowRadius = v_2.b(view.context, 20f)
            clockBackground.paddingX = v_2.b(view.context, 8f)
            clockBackground.paddingY = v_2.b(view.context, 8f)
            clockBackground.strokeColor = view.context.resources.getColor(R.color.black_10_transparency)
            clockBackground.updateBackground()
        }
    }

}
