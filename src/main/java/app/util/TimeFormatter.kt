package app.util

import android.content.Context
import com.caldazo.disney.MainApplication
import java.util.Locale

/**
 * Time texts of the clock, stopwatch and timer pages, and the application context.
 */
object TimeFormatter {
    @JvmStatic
    fun appContext(): Context = MainApplication.instance

    private fun two(value: Long) = String.format(Locale.US, "%02d", value)

    /** "HH:mm"; in 12-hour form 0 and 12 read 12, 13 reads 01. */
    @JvmStatic
    fun formatTime(hour: Int, minute: Int, is24Hour: Boolean): String {
        val h = if (is24Hour || hour in 1..12) hour else if (hour == 0) 12 else hour - 12
        return two(h.toLong()) + ":" + two(minute.toLong())
    }

    /** A non-negative zone offset in milliseconds as hours and minutes: "3h", "5h30m". */
    @JvmStatic
    fun formatHours(offset: Long): String {
        val minutes = offset / 60000
        return if (minutes % 60 == 0L) "${minutes / 60}h" else "${minutes / 60}h${minutes % 60}m"
    }

    /** Stopwatch time "mm:ss.SS" (hundredths); minutes are not capped at 59. */
    @JvmStatic
    fun format(millis: Long): String {
        val hundredths = millis / 10
        return two(hundredths / 6000) + ":" + two(hundredths / 100 % 60) + "." + two(hundredths % 100)
    }

    /** Keypad entry "HH:MM:SS", each pair as typed. */
    @JvmStatic
    fun formatHms(hour: Int, minute: Int, second: Int): String =
        two(hour.toLong()) + ":" + two(minute.toLong()) + ":" + two(second.toLong())

    /** Countdown "HH:MM:SS", rounded to the nearest second. */
    @JvmStatic
    fun formatDuration(millis: Long): String {
        val seconds = (millis + 500) / 1000
        return formatHms((seconds / 3600).toInt(), (seconds / 60 % 60).toInt(), (seconds % 60).toInt())
    }
}
