/*
 * Shows one saved city's clock in that city's time zone: bind reads a Record from the model, fills
 * the name, time, am/pm label, hands and selection check icon, and joins the timer listeners
 * through a weak reference that onRecycle removes. Ticks refresh only the am/pm text; timer
 * finishes refresh the time text and hands.
 */
package app.presenter.worldclock

import prefs.AppPrefs
import android.view.View
import android.widget.TextView
import app.home.ClickHandler
import app.model.Record
import com.caldazo.baymax.R
import com.caldazo.disney.manager.TimerListener
import com.caldazo.disney.manager.TimerManager
import com.caldazo.disney.manager.WorldClockManager
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.theme.ThemeIcon
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.TimeZone
import model.Model

class WorldClockPresenter : Presenter(), TimerListener {

    lateinit var worldClock: Record
    lateinit var timeZone: TimeZone

    lateinit var clockHour: View
    lateinit var clockMinute: View
    lateinit var checkIcon: ThemeIcon

    override fun onTick() {
        val calendar = Calendar.getInstance(timeZone)
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        view.findViewById<TextView>(R.id.am_pm).text =
            view.context.resources.getString(if (hour >= 12) R.string.pm else R.string.am)
    }

    override fun onFinish() {
        val calendar = Calendar.getInstance(timeZone)
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)

        view.findViewById<TextView>(R.id.clock_time).text =
            AppPrefs.formatTime(hour, minute, AppPrefs.sp.getBoolean("KEY_24_HOUR", false))
        rotateHands()
    }

    override fun bind(model: Model?) {
        // The model's arg1 must hold a Record; a null model or another type makes this cast throw.
        worldClock = model?.arg1 as Record
        // The record's tag is used as a time zone ID; TimeZone.getTimeZone falls back to GMT for
        // an ID it does not recognise.
        timeZone = TimeZone.getTimeZone(worldClock.tag)
        val calendar = Calendar.getInstance(timeZone)
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        val is24 = AppPrefs.sp.getBoolean("KEY_24_HOUR", false)

        view.findViewById<TextView>(R.id.am_pm).apply {
            visibility = if (is24) View.GONE else View.VISIBLE
            text = view.context.resources.getString(if (hour >= 12) R.string.pm else R.string.am)
        }

        view.findViewById<TextView>(R.id.city_name).text = worldClock.note
        view.findViewById<TextView>(R.id.clock_time).text =
            AppPrefs.formatTime(hour, minute, is24)

        clockHour = view.findViewById(R.id.clock_hour)
        clockMinute = view.findViewById(R.id.clock_minute)

        checkIcon = view.findViewById(R.id.check)
        checkIcon.setOnClickListener(checkClickListener)

        // The icon reflects whether WorldClockManager holds a clock with this record's timestamp.
        if (WorldClockManager.containsClock(worldClock.timestamp)) {
            checkIcon.setIconRes(R.drawable.icon_checked)
        } else {
            checkIcon.setIconRes(R.drawable.icon_unchecked)
        }

        rotateHands()

        TimerManager.listeners!!.add(WeakReference<TimerListener>(this))
    }

    override fun onRecycle() {
        for (weakRef in TimerManager.listeners!!) {
            if (weakRef.get() === this) {
                TimerManager.listeners!!.remove(weakRef)
                break
            }
        }
    }

    /**
     * Created with the presenter, so it exists before bind attaches it to the check icon.
     */
    val checkClickListener = ClickHandler(4, this)

    fun rotateHands() {
        // Same math as the local clock but in the record's zone: at 09:45 the minute hand turns 45
        // * 6 - 90 = 180 and the hour hand 270 + 22.5 - 90 = 202.5 degrees.
        val calendar = Calendar.getInstance(timeZone)
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        clockMinute.rotation = minute * 6f - 90
        clockHour.rotation = hour * 30f + (30f * minute) / 60f - 90
    }
}
