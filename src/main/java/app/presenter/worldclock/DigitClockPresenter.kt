/*
 * Shows a digital time readout beside analog hands: bind looks up the views, draws the current
 * time and then joins the timer listeners through a weak reference, which onRecycle removes. Timer
 * finishes redraw hands and digits; a 24-hour change event redraws digits only.
 */
package app.presenter.worldclock

import prefs.AppPrefs
import android.view.View
import android.widget.TextView
import app.event.EventMessage
import app.presenter.clock.SecondHandPresenter
import com.caldazo.baymax.R
import com.caldazo.disney.helper.EventMsg
import com.caldazo.disney.manager.TimerListener
import com.caldazo.disney.manager.TimerManager
import com.caldazo.walkr.util.LocaleUtils
import drawable.Theme
import L0.e_2
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import model.Model

class DigitClockPresenter : SecondHandPresenter(), TimerListener {

    /**
     * Left empty; the display changes only on onFinish.
     */
    override fun onTick() {
    }

    override fun onFinish() {
        val calendar = Calendar.getInstance()
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)

        // 6 degrees per minute, plus half a degree per minute on the hour hand, offset by -90: at
        // 15:30 the minute hand gets 90 and the hour hand 375, which looks like 3:30 since
        // HOUR_OF_DAY runs 0 to 23.
        clockMinute.rotation = minute * 6f - 90
        clockHour.rotation = hour * 30f + (30f * minute) / 60f - 90

        updateDigits()
    }

    override fun bind(model: Model?) {
        super.bind(model)

        clockHour = view.findViewById(R.id.clock_hour)
        clockMinute = view.findViewById(R.id.clock_minute)

        digitTime = view.findViewById(R.id.digit_time)
        digitAm = view.findViewById(R.id.digit_am)
        digitWeek = view.findViewById(R.id.digit_week)
        digitDay = view.findViewById(R.id.digit_day)

        val calendar = Calendar.getInstance()
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)

        clockMinute.rotation = minute * 6f - 90
        clockHour.rotation = hour * 30f + (30f * minute) / 60f - 90
        secondAnimator.start()

        updateDigits()

        // Registered last, so no timer callback reaches an unassigned lateinit view.
        TimerManager.listeners!!.add(WeakReference<TimerListener>(this))
        e_2.b().i(this)
    }

    override fun onRecycle() {
        super.onRecycle()
        // Stops right after removing the first entry that refers to this presenter, so the loop
        // never continues over the list it just changed.
        for (weakRef in TimerManager.listeners!!) {
            if (weakRef.get() === this) {
                TimerManager.listeners!!.remove(weakRef)
                break
            }
        }
        e_2.b().k(this)
    }

    lateinit var digitTime: TextView
    lateinit var digitAm: TextView
    lateinit var digitWeek: TextView
    lateinit var digitDay: TextView
    lateinit var clockHour: View
    lateinit var clockMinute: View

    fun updateDigits() {
        val date = Date()

        // hh turns 15:05 into 03:05 with the pm label; HH keeps 15:05 and hides the label.
        if (AppPrefs.sp.getBoolean("KEY_24_HOUR", false)) {
            digitTime.text =
                SimpleDateFormat("HH:mm", LocaleUtils.currentLocale).format(date)
            digitAm.visibility = View.GONE
        } else {
            digitTime.text =
                SimpleDateFormat("hh:mm", LocaleUtils.currentLocale).format(date)
            digitAm.visibility = View.VISIBLE
            digitAm.text =
                view.context.resources.getString(if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 12) R.string.pm else R.string.am)
        }

        val calendar = Calendar.getInstance()
        calendar.time = date
        // DAY_OF_WEEK is 1 for Sunday through 7 for Saturday, so minus one indexes the
        // Sunday-first array below.
        val weekDay = calendar.get(Calendar.DAY_OF_WEEK) - 1
        val context = Theme.getContext()
        val weeks = arrayOf(context.getString(R.string.sun), context.getString(R.string.mon), context.getString(R.string.tue), context.getString(R.string.wed), context.getString(R.string.thu), context.getString(R.string.fri), context.getString(R.string.sat))
        digitWeek.text = weeks[weekDay]

        digitDay.text = SimpleDateFormat(Theme.getContext().getString(R.string.date_month_day_format), LocaleUtils.currentLocale).format(date)
    }

    fun onEventMainThread(msg: EventMessage) {
        if (msg.type == EventMsg.Type.CLOCK_24H_CHANGE) {
            updateDigits()
        }
    }
}
