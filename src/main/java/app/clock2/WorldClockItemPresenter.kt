/*
 * Shows one selectable world-clock row with its name, time, AM/PM label, hour and minute hands,
 * and a check icon. The icon is chosen by whether ClockManager.hasClock matches the WorldClock's
 * stamp. bind fills the row once, attaches clickListener to the check icon and registers a weak
 * TickListener entry, which unbind removes. tick keeps the time text and hands current, and
 * updateAmPm refreshes the label text. The WorldClock, timeZone and views are lateinit, so bind
 * must run before any other method.
 */
package app.clock2

import app.util.TimeFormatter
import android.view.View
import android.widget.TextView
import app.listener.ClickHandler
import com.caldazo.disney.R
import com.caldazo.disney.config.Config
import com.caldazo.disney.manager.ClockManager
import com.caldazo.disney.manager.TickListener
import com.caldazo.disney.manager.TimerRegistry
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.presenter.Presenter
import model.Model
import com.caldazo.disney.model.WorldClock
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.TimeZone

class WorldClockItemPresenter : Presenter(), TickListener {

    /**
     * Created once per presenter and attached to the check icon in each bind.
     */
    val clickListener = ClickHandler(10, this)

    lateinit var worldClock: WorldClock
    lateinit var timeZone: TimeZone

    lateinit var clockHour: View
    lateinit var clockMinute: View
    lateinit var checkIcon: ThemeIcon

    override fun bind(model: Model?) {
        // A null model or an arg1 that is not a WorldClock makes this cast throw.
        worldClock = model?.arg1 as WorldClock
        // An unrecognised zone id gives GMT, so the row shows GMT time for it.
        timeZone = TimeZone.getTimeZone(worldClock.zone)

        val calendar = Calendar.getInstance(timeZone)
        val hour = calendar[Calendar.HOUR_OF_DAY]
        val minute = calendar[Calendar.MINUTE]
        // The setting is read once, so label visibility and time format agree within this bind.
        val is24h = Config.is24Hour

        val amIcon = rootView.findViewById<TextView>(R.id.clock_am)
        amIcon.visibility = if (is24h) View.GONE else View.VISIBLE
        amIcon.text = if (hour >= 12) {
            rootView.context.resources.getString(R.string.time_pm)
        } else {
            rootView.context.resources.getString(R.string.time_am)
        }
        rootView.findViewById<TextView>(R.id.world_clock_name).text = worldClock.name
        rootView.findViewById<TextView>(R.id.world_clock_time).text = TimeFormatter.formatTime(hour, minute, is24h)

        clockHour = rootView.findViewById(R.id.clock_hour)
        clockMinute = rootView.findViewById(R.id.clock_minute)

        checkIcon = rootView.findViewById(R.id.item_check_icon)
        checkIcon.setOnClickListener(clickListener)
        // Uses the black check when ClockManager.hasClock is true for this stamp, and the white
        // one otherwise.
        if (ClockManager.hasClock(worldClock.stamp)) {
            checkIcon.imageResId = R.drawable.ic_check_circle_black_24dp
        } else {
            checkIcon.imageResId = R.drawable.ic_check_circle_white_24dp
        }

        updateHands()

        // Only a WeakReference is stored, so the registry does not keep the row alive.
        TimerRegistry.listeners.add(WeakReference(this))
    }

    override fun unbind() {
        // Removes only the first entry pointing at this presenter and stops there.
        for (item in TimerRegistry.listeners) {
            val listener = item.get()
            if (listener === this) {
                TimerRegistry.listeners.remove(item)
                break
            }
        }
    }

    /**
     * Updates only the time text and the hands. The AM/PM text changes through updateAmPm, and the
     * check icon is not touched.
     */
    override fun tick() {
        val calendar = Calendar.getInstance(timeZone)
        val hour = calendar[Calendar.HOUR_OF_DAY]
        val minute = calendar[Calendar.MINUTE]
        rootView.findViewById<TextView>(R.id.world_clock_time).text = TimeFormatter.formatTime(hour, minute, Config.is24Hour)

        updateHands()
    }

    /**
     * Changes only the label text; visibility stays as bind set it.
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
    }

    // 6 degrees per minute, 30 degrees per hour, both shifted by -90 degrees
    fun updateHands() {
        // At 06:20 in the zone, the minute hand gets 20*6-90 = 30 and the hour hand 180 + 10 - 90
        // = 100.
        val calendar = Calendar.getInstance(timeZone)
        val hour = calendar[Calendar.HOUR_OF_DAY]
        val minute = calendar[Calendar.MINUTE]
        clockMinute.rotation = minute * 6F - 90F
        clockHour.rotation = hour * 30F + minute / 60.0F * 30 - 90F
    }

}
