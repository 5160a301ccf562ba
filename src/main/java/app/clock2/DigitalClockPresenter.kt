/*
 * Drives a digital clock view that also has hour and minute hands. bind looks up the views, sets
 * the hands and text from the current time, starts secondAnimator, registers a weak TickListener
 * entry in TimerRegistry.listeners and observes Config.is24HourFlow. Each tick recomputes the hand
 * angles and calls updateTime, which writes the time, the AM/PM label, the weekday and the date.
 * unbind removes the registry entry again. The views are lateinit, so bind must run before tick or
 * updateTime.
 */
package app.clock2

import android.view.View
import android.widget.TextView
import app.clock3.ClockPresenter
import app.theme3.ThemeManager
import app.util.LocaleHelper
import com.caldazo.disney.R
import com.caldazo.disney.config.Config
import com.caldazo.disney.manager.TickListener
import com.caldazo.disney.manager.TimerRegistry
import com.caldazo.walkr.popup.PopCallback
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import model.Model

class DigitalClockPresenter : ClockPresenter(), TickListener {

    /**
     * Filled by bind; reading any of these views before bind throws
     * UninitializedPropertyAccessException.
     */
    lateinit var clockHour: View
    lateinit var clockMinute: View
    lateinit var digitTime: TextView
    lateinit var digitAm: TextView
    lateinit var digitWeek: TextView
    lateinit var digitDay: TextView

    override fun bind(model: Model?) {
        super.bind(model)
        clockHour = rootView.findViewById(R.id.clock_hour)
        clockMinute = rootView.findViewById(R.id.clock_minute)

        digitTime = rootView.findViewById(R.id.digit_time)
        digitAm = rootView.findViewById(R.id.digit_am)
        digitWeek = rootView.findViewById(R.id.digit_week)
        digitDay = rootView.findViewById(R.id.digit_day)

        val calendar = Calendar.getInstance()
        val hour = calendar[Calendar.HOUR_OF_DAY]
        val minute = calendar[Calendar.MINUTE].toFloat()
        // Minutes turn 6 degrees each, and hours turn 30 degrees plus half a degree per minute,
        // less 90. At 15:30 the minute hand gets 30*6-90 = 90 and the hour hand 450 + 15 - 90 =
        // 375, the same angle as 15.
        clockMinute.rotation = minute * 6 - 90
        clockHour.rotation = hour * 30 + minute / 60.0f * 30 - 90

        secondAnimator.start()
        updateTime()
        // Only a WeakReference is stored, so the registry does not keep the presenter alive.
        TimerRegistry.listeners.add(WeakReference(this))
        observe(Config.is24HourFlow, PopCallback(2, this))
    }

    override fun unbind() {
        super.unbind()
        // Stops at the first entry pointing at this presenter, so only one registration is removed
        // and the loop does not go on over the list it just changed.
        for (item in TimerRegistry.listeners) {
            val listener = item.get()
            if (listener === this) {
                TimerRegistry.listeners.remove(item)
                break
            }
        }
    }

    /**
     * Only HOUR_OF_DAY and MINUTE are read, so the hands change at most once per minute.
     */
    override fun tick() {
        val calendar = Calendar.getInstance()
        val hour = calendar[Calendar.HOUR_OF_DAY]
        val minute = calendar[Calendar.MINUTE].toFloat()
        clockMinute.rotation = minute * 6 - 90
        clockHour.rotation = hour * 30 + minute / 60.0f * 30 - 90

        updateTime()
    }

    /**
     * Left empty because updateTime writes the AM/PM label on every tick.
     */
    override fun updateAmPm() {
    }

    fun updateTime() {
        val date = Date()
        if (Config.is24Hour) {
            // HH runs 0 to 23, so 21:05 shows as 21:05 and the AM/PM label is hidden.
            digitTime.text = SimpleDateFormat("HH:mm", LocaleHelper.currentLocale).format(date)
            digitAm.visibility = View.GONE
        } else {
            // hh runs 1 to 12. At 00:05 it shows 12:05 with AM, and at 13:05 it shows 01:05 with
            // PM, because the label follows HOUR_OF_DAY >= 12.
            digitTime.text = SimpleDateFormat("hh:mm", LocaleHelper.currentLocale).format(date)
            digitAm.visibility = View.VISIBLE
            digitAm.text = if (Calendar.getInstance()[Calendar.HOUR_OF_DAY] >= 12) {
                rootView.context.resources.getString(R.string.time_pm)
            } else {
                rootView.context.resources.getString(R.string.time_am)
            }
        }

        val c = Calendar.getInstance()
        c.time = date
        val wd = c[Calendar.DAY_OF_WEEK] - 1
        // Indexed by DAY_OF_WEEK - 1, starting with Sunday
        val context = ThemeManager.context
        // Rebuilt from ThemeManager.context strings on every call, so the names follow the current
        // resources.
        val weekDays = arrayOf(
                context.getString(R.string.sunday),
                context.getString(R.string.monday),
                context.getString(R.string.tuesday),
                context.getString(R.string.wednesday),
                context.getString(R.string.thursday),
                context.getString(R.string.friday),
                context.getString(R.string.saturday)
        )
        // Wednesday has DAY_OF_WEEK 4, which gives index 3.
        digitWeek.text = weekDays[wd]
        // The date pattern comes from a string resource and is applied with
        // LocaleHelper.currentLocale.
        digitDay.text = SimpleDateFormat(ThemeManager.context.getString(R.string.pattern_date),
                LocaleHelper.currentLocale).format(date)
    }

}
