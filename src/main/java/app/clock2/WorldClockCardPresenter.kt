/*
 * Shows one world-clock card for the zone named by the bound WorldClock, with its name, time,
 * AM/PM label, offset from the device zone, a day or night icon, and hour and minute hands. bind
 * fills all of these once. It then registers the presenter as a weak TickListener and as a
 * ThemeManager listener, and observes Config.is24HourFlow. tick keeps the time text and hands
 * current, updateAmPm refreshes the label and icon, updateIsUse follows the 24-hour setting, and
 * onThemeChanged sets the card shadow. unbind drops the TimerRegistry and ThemeManager
 * registrations, and every other method needs bind to have run first because the fields are
 * lateinit.
 */
package app.clock2

import app.util.TimeFormatter
import android.view.View
import android.widget.TextView
import app.theme3.Refreshable
import app.theme3.ThemeManager
import com.caldazo.disney.R
import com.caldazo.disney.config.Config
import com.caldazo.disney.manager.TickListener
import com.caldazo.disney.manager.TimerRegistry
import com.caldazo.walkr.popup.PopCallback
import com.caldazo.walkr.theme.ThemeCardLayout
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.presenter.Presenter
import model.Model
import com.caldazo.disney.model.WorldClock
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.TimeZone

class WorldClockCardPresenter : Presenter(), TickListener, Refreshable {

    lateinit var itemBackground: ThemeCardLayout

    /**
     * Resolved once in bind. Every later reading of hour and minute uses a Calendar in this zone,
     * not the device zone.
     */
    lateinit var timeZone: TimeZone

    lateinit var clockHour: View
    lateinit var clockMinute: View
    lateinit var iconDay: ThemeIcon

    override fun bind(model: Model?) {
        // A null model or an arg1 that is not a WorldClock makes this cast throw.
        val worldClock = model?.arg1 as WorldClock
        // TimeZone.getTimeZone returns GMT for an id it does not recognise, so an unknown zone
        // shows GMT time instead of failing.
        timeZone = TimeZone.getTimeZone(worldClock.zone)

        val calendar = Calendar.getInstance(timeZone)
        val hour = calendar[Calendar.HOUR_OF_DAY]
        val minute = calendar[Calendar.MINUTE]

        val amIcon = rootView.findViewById<TextView>(R.id.clock_am)
        // The label is visible only in 12-hour mode, but its text is set either way: PM from 12:00
        // onward, AM before.
        amIcon.visibility = if (Config.is24Hour) View.GONE else View.VISIBLE
        amIcon.text = if (hour >= 12) {
            rootView.context.resources.getString(R.string.time_pm)
        } else {
            rootView.context.resources.getString(R.string.time_am)
        }
        rootView.findViewById<TextView>(R.id.world_clock_name).text = worldClock.name
        rootView.findViewById<TextView>(R.id.world_clock_time).text = TimeFormatter.formatTime(hour, minute, Config.is24Hour)
        val timezoneName = rootView.findViewById<TextView>(R.id.timezone_name)
        // Offset of this clock's zone relative to the device's zone
        val systemZone = TimeZone.getDefault()
        val now = System.currentTimeMillis()
        // getOffset is in milliseconds and includes daylight saving at this instant. A UTC+9 zone
        // seen from a device at UTC+1 gives 28,800,000, shown as "+" followed by formatHours of
        // that value.
        val offset = (timeZone.getOffset(now) - systemZone.getOffset(now)).toLong()
        timezoneName.text = if (offset == 0L) {
            "+0 " + TimeFormatter.appContext().resources.getString(R.string.world_clock_local)
        } else {
            // Negative offsets pass their magnitude to formatHours and get their "-" sign here, so
            // formatHours only ever receives positive values.
            if (offset > 0L) {
                "+" + TimeFormatter.formatHours(offset)
            } else {
                "-" + TimeFormatter.formatHours(-offset)
            }
        }

        clockHour = rootView.findViewById(R.id.clock_hour)
        clockMinute = rootView.findViewById(R.id.clock_minute)

        itemBackground = rootView.findViewById(R.id.item_background)

        iconDay = rootView.findViewById(R.id.item_day)
        // The range 6..17 is inclusive, so 06:00 through 17:59 get the day icon and 18:00 through
        // 05:59 get the night icon.
        if (hour in 6..17) {
            iconDay.imageResId = R.drawable.ic_ui_day
        } else {
            iconDay.imageResId = R.drawable.ic_ui_night
        }

        // Sets the hands now, so the card shows the right angles before the first tick.
        updateHands()

        // Only a WeakReference is stored in the registry; unbind removes it.
        TimerRegistry.listeners.add(WeakReference(this))
        ThemeManager.addListener(this)
        observe(Config.is24HourFlow, PopCallback(3, this))
    }

    /**
     * Decides from ThemeManager.darkMode, not from the darkMode parameter, and uses the larger of
     * the two shadow values in dark mode.
     */
    override fun onThemeChanged(darkMode: Boolean) {
        if (ThemeManager.darkMode) {
            itemBackground.shadowOpacity = 0x33000000
        } else {
            itemBackground.shadowOpacity = 0x0D000000
        }
    }

    override fun unbind() {
        // Removes only the first entry pointing at this presenter and then stops iterating.
        for (item in TimerRegistry.listeners) {
            val listener = item.get()
            if (listener === this) {
                TimerRegistry.listeners.remove(item)
                break
            }
        }
        ThemeManager.removeListener(this)
    }

    /**
     * Refreshes only the time text and the hands. The AM/PM text and the day or night icon change
     * only through updateAmPm.
     */
    override fun tick() {
        updateTimeText()

        updateHands()
    }

    /**
     * Re-reads the hour in timeZone and leaves the label's visibility alone; bind and updateIsUse
     * set visibility.
     */
    override fun updateAmPm() {
        val calendar = Calendar.getInstance(timeZone)
        val hour = calendar[Calendar.HOUR_OF_DAY]
        val amIcon = rootView.findViewById<TextView>(R.id.clock_am)
        amIcon.text = if (hour >= 12) {
            rootView.context.resources.getString(R.string.time_pm)
        } else {
            rootView.context.resources.getString(R.string.time_am)
        }

        if (hour in 6..17) {
            iconDay.imageResId = R.drawable.ic_ui_day
        } else {
            iconDay.imageResId = R.drawable.ic_ui_night
        }
    }

    // 6 degrees per minute, 30 degrees per hour, both shifted by -90 degrees
    fun updateHands() {
        val calendar = Calendar.getInstance(timeZone)
        val hour = calendar[Calendar.HOUR_OF_DAY]
        val minute = calendar[Calendar.MINUTE]
        // At 21:45 in the zone, the minute hand gets 45*6-90 = 180 and the hour hand 630 + 22.5 -
        // 90 = 562.5, the same angle as 202.5.
        clockMinute.rotation = minute * 6F - 90F
        clockHour.rotation = hour * 30F + minute / 60.0F * 30 - 90F
    }

    fun updateTimeText() {
        val calendar = Calendar.getInstance(timeZone)
        val hour = calendar[Calendar.HOUR_OF_DAY]
        val minute = calendar[Calendar.MINUTE]
        // Config.is24Hour is read at call time, so a changed setting shows on the next call.
        rootView.findViewById<TextView>(R.id.world_clock_time).text = TimeFormatter.formatTime(hour, minute, Config.is24Hour)
    }

    /**
     * Follows a change of the 24-hour setting: the AM/PM label shows only in 12-hour mode.
     */
    fun updateIsUse() {
        rootView.findViewById<TextView>(R.id.clock_am).visibility = if (Config.is24Hour) View.GONE else View.VISIBLE
        updateTimeText()
    }

}
