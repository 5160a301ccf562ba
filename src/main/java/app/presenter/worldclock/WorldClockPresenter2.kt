/*
 * Shows one world-clock card for a Record. The card holds the record's note as the city name, the
 * time in the record's zone as text and as hour and minute hands, an AM/PM label, a day or night
 * icon, and the zone's offset from the device zone. bind computes all of these once, then
 * subscribes to TimerManager through a weak reference, to EventBus and to Theme. onTick refreshes
 * the label and icon, onFinish refreshes the text and hands, and a 24-hour event reformats the
 * text. onRecycle drops all three subscriptions.
 */
package app.presenter.worldclock

import android.support.v4.media.session.g_2
import android.view.View
import android.widget.TextView
import app.event.EventMessage
import app.model.Record
import com.caldazo.baymax.R
import com.caldazo.disney.helper.EventMsg
import com.caldazo.disney.manager.TimerListener
import com.caldazo.disney.manager.TimerManager
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.theme.ThemeCardLayout
import com.caldazo.walkr.theme.ThemeIcon
import drawable.Theme
import drawable.ThemeListener
import eventbus.EventBus
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.TimeZone
import model.Model
import util.AppPrefs

class WorldClockPresenter2 : Presenter(), TimerListener, ThemeListener {

    lateinit var timeZone: TimeZone
    lateinit var clockHour: View
    lateinit var clockMinute: View
    lateinit var itemBackground: ThemeCardLayout
    lateinit var iconDay: ThemeIcon

    override fun bind(t: Model?) {
        val record = t?.arg1 as Record
        // record.tag is used as a time zone ID. TimeZone.getTimeZone falls back to GMT for an
        // unknown ID.
        timeZone = TimeZone.getTimeZone(record.tag)
        val calendar = Calendar.getInstance(timeZone)
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        val amPm = view.findViewById<TextView>(R.id.am_pm)
        // The label is hidden in 24-hour mode. Its text is PM for hours 12 to 23 and AM otherwise.
        amPm.visibility = if (AppPrefs.sp.getBoolean("KEY_24_HOUR", false)) View.GONE else View.VISIBLE
        amPm.text =
            if (hour >= 12) view.context.resources.getString(R.string.pm) else view.context.resources.getString(R.string.am)
        view.findViewById<TextView>(R.id.city_name).text = record.note
        view.findViewById<TextView>(R.id.clock_time).text =
            AppPrefs.formatTime(hour, minute, AppPrefs.sp.getBoolean("KEY_24_HOUR", false))
        view.findViewById<TextView>(R.id.zone_time).text = run {
            val systemTimeZone = TimeZone.getDefault()
            val currentTime = System.currentTimeMillis()
            val timezoneOffset = timeZone.getOffset(currentTime)
            val systemOffset = systemTimeZone.getOffset(currentTime)
            // This is a difference in milliseconds, because getOffset returns milliseconds: a zone
            // at +9 h against a device at +1 h gives 28800000.
            val hourDiff = (timezoneOffset - systemOffset).toLong()
            when {
                // Zero is written directly. A negative difference is negated before formatting and
                // given a minus prefix, so formatOffset only receives positive values.
                hourDiff == 0L -> "+0 ${g_2.x().resources.getString(R.string.toast_hour)}"
                hourDiff > 0 -> {
                    "+${AppPrefs.formatOffset(hourDiff)}"
                }

                else -> "-${AppPrefs.formatOffset(-hourDiff)}"
            }
        }
        clockHour = view.findViewById(R.id.clock_hour)
        clockMinute = view.findViewById(R.id.clock_minute)
        itemBackground = view.findViewById(R.id.background)
        iconDay = view.findViewById(R.id.icon_day)
        // Hours 6 to 17 show the day image, and 18 through 5 show the night image.
        if (hour >= 6 && hour < 18) {
            iconDay.setIconRes(R.drawable.img_day)
        } else {
            iconDay.setIconRes(R.drawable.img_night)
        }
        updateHands()
        // The WeakReference keeps TimerManager's list from holding this presenter alive. onRecycle
        // removes the entry.
        TimerManager.listeners.add(WeakReference(this))
        EventBus.getDefault().register(this)
        Theme.addListener(this)
    }

    override fun onTick() {
        val calendar = Calendar.getInstance(timeZone)
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        view.findViewById<TextView>(R.id.am_pm).text =
            if (hour >= 12) view.context.resources.getString(R.string.pm) else view.context.resources.getString(R.string.am)
        if (hour >= 6 && hour < 18) {
            iconDay.setIconRes(R.drawable.img_day)
        } else {
            iconDay.setIconRes(R.drawable.img_night)
        }
    }

    override fun onFinish() {
        updateTimeText()
        updateHands()
    }

    /**
     * bind does not call this, so the card colour is set only when night mode changes: black_20 at
     * night and black_5 by day.
     */
    override fun onNightModeChanged(static: Boolean) {
        if (Theme.isNightMode) {
            itemBackground.setCardColor(view.context.resources.getColor(R.color.black_20_transparency))
        } else {
            itemBackground.setCardColor(view.context.resources.getColor(R.color.black_5_transparency))
        }
    }

    override fun onRecycle() {
        for (weakReference in TimerManager.listeners) {
            val listener = weakReference.get()
            // An identity comparison finds this presenter's own entry. The loop stops right after
            // removing it, so it never keeps iterating the modified list.
            if (listener === this) {
                TimerManager.listeners.remove(weakReference)
                break
            }
        }
        EventBus.getDefault().unregister(this)
        Theme.removeListener(this)
    }

    fun updateHands() {
        val calendar = Calendar.getInstance(timeZone)
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        // Six degrees per minute, shifted by -90: minute 30 gives 90.
        clockMinute.rotation = minute * 6f - 90
        // Thirty degrees per 24-hour hour plus half a degree per minute, shifted by -90: 15:30
        // gives 375, the same position as 15.
        clockHour.rotation = hour * 30f + 30f * minute / 60 - 90
    }

    fun updateTimeText() {
        val calendar = Calendar.getInstance(timeZone)
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        view.findViewById<TextView>(R.id.clock_time).text =
            AppPrefs.formatTime(hour, minute, AppPrefs.sp.getBoolean("KEY_24_HOUR", false))
    }

    fun onEventMainThread(event: EventMessage) {
        // Only CLOCK_24H_CHANGE is handled. It toggles the AM/PM label and rewrites the time text
        // in the new format, leaving the hands untouched.
        if (event.type === EventMsg.Type.CLOCK_24H_CHANGE) {
            view.findViewById<TextView>(R.id.am_pm).visibility =
                if (AppPrefs.sp.getBoolean("KEY_24_HOUR", false)) View.GONE else View.VISIBLE
            updateTimeText()
        }
    }
}
