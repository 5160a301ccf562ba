/*
 * Turns a clock face's second hand to match the wall clock and sets its background shadow for the
 * current theme. bind must run first, since it fills the lateinit views and the animator that
 * onThemeChanged and onDestroy use. It builds an endlessly repeating animator whose every frame
 * recomputes the hand's rotation, applies the shadow, and registers with ThemeManager. Theme
 * changes then only re-apply the shadow, and onDestroy cancels a running animator and unregisters.
 */
package app.clock3

import android.animation.ValueAnimator
import android.view.View
import app.theme3.Refreshable
import app.theme3.ThemeManager
import com.caldazo.disney.R
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.theme.ThemeFloatRect
import java.util.Calendar
import java.util.Date
import model.Model

abstract class ClockPresenter : Presenter(), Refreshable {

    lateinit var clockBackground: ThemeFloatRect
    lateinit var clockSecond: View

    lateinit var secondAnimator: ValueAnimator
    val calendar: Calendar = Calendar.getInstance()

    override fun bind(model: Model?) {
        clockBackground = getView().findViewById(R.id.clock_bg)
        clockSecond = getView().findViewById(R.id.second)
        // The animated 0–100 value is never read; the animator only serves as a per-frame tick,
        // and the hand's angle always comes from the current time.
        secondAnimator = ValueAnimator.ofInt(0, 100).apply {
            duration = 10000
            repeatCount = ValueAnimator.INFINITE
        }
        secondAnimator.addUpdateListener {
            updateSecondHand()
        }
        updateShadow()
        ThemeManager.addListener(this)
    }

    override fun onThemeChanged(darkMode: Boolean) {
        updateShadow()
    }

    override fun onDestroy() {
        if (secondAnimator.isRunning) {
            secondAnimator.cancel()
        }
        ThemeManager.removeListener(this)
    }

    open fun updateSecondHand() {
        calendar.time = Date()
        val seconds = calendar.get(Calendar.SECOND) + calendar.get(Calendar.MILLISECOND) / 1000f
        // Each second is 6 degrees, shifted back by 90, so 15.5 seconds gives 15.5 * 6 - 90 = 3
        // degrees.
        val degrees = seconds * 6 - 90
        clockSecond.rotation = degrees
    }

    fun updateShadow() {
        // Dark mode gets the larger shadow value, 0x4C000000 against 0x1A000000.
        if (ThemeManager.darkMode) {
            clockBackground.shadowOpacity = 0x4C000000
        } else {
            clockBackground.shadowOpacity = 0x1A000000
        }
    }
}
