/*
 * Shows one month as a grid of day numbers and moves between months, years and days. Every
 * navigation method computes a target date and passes it to updateTime. updateTime builds the day
 * labels and grid height in the D_2.b context, then, in a launch on k_2.a, stores the date, the
 * day of month and the labels, resizes the view and redraws it. The fields date and dayOfMonth
 * hold the last shown date, so each navigation step counts from it.
 */
package com.caldazo.walkr.view.calendar

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.view.View
import com.caldazo.baymax.R
import com.caldazo.walkr.util.LocaleUtils
import drawable.Theme
import drawable.ThemeListener
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.D_2
import kotlinx.coroutines.internal.k_2
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.reflect.v_2

class CalendarDayView(context: Context) : View(context), ThemeListener {
    /**
     * The 1-based day of month of date, set on every updateTime; selectDay measures its offset
     * from this value.
     */
    private var dayOfMonth = 0
    private var date = Date()
    /**
     * Assigned a fresh list on each update rather than filled in place, so the view never sees a
     * list that is only half built.
     */
    private var dayTexts = ArrayList<String>()

    /**
     * Returns only once the launched UI block has finished, because withContext waits for the
     * coroutines it starts.
     */
    suspend fun updateTime(time: Date) = withContext(D_2.b) {
        val monthStart = v_2.m(time)
        val calendar = Calendar.getInstance()
        calendar.time = time
        val dayCountsTemp = calendar.getActualMaximum(Calendar.DATE)
        val tmpCalendar = Calendar.getInstance()
        tmpCalendar.time = monthStart
        // weekday offset with Monday as 0
        var dayOffsetTemp = tmpCalendar.get(Calendar.DAY_OF_WEEK) - 2
        // DAY_OF_WEEK counts Sunday as 1, so a month starting on Sunday gives 1-2=-1, which wraps
        // to 6.
        if (dayOffsetTemp < 0) {
            dayOffsetTemp += 7
        }
        val padding = 0f * 2
        // Picks six rows when the days plus the leading offset pass 35 cells; for example, 31 days
        // with offset 5 gives 36.
        val contentHeight = if (dayCountsTemp + dayOffsetTemp > 7 * 5) {
            6 * 0f + 6 * 0f + 0f + padding
        } else {
            5 * 0f + 5 * 0f + 0f + padding
        }
        val totalHeight = contentHeight + padding

        val daysTextTemp = ArrayList<String>()
        val daysBeforeTextTemp = ArrayList<String>()
        val rectListTemp = ArrayList<RectF>()
        val rectBeforeListTemp = ArrayList<RectF>()
        val rectAfterListTemp = ArrayList<RectF>()
        // Builds one label per day, "1" up to the month's maximum, by adding i days to monthStart.
        for (i in 0 until dayCountsTemp) {
            rectListTemp.add(RectF())
            val day = if (0 == i) {
                monthStart
            } else {
                val dayCalendar = Calendar.getInstance()
                dayCalendar.time = monthStart
                dayCalendar.add(Calendar.DAY_OF_YEAR, i)
                dayCalendar.time
            }
            val curCalendar = Calendar.getInstance()
            curCalendar.time = day
            val dayName = "${curCalendar.get(Calendar.DAY_OF_MONTH)}"
            daysTextTemp.add(dayName)
        }

        launch(k_2.a) {
            date = time
            val timeCalendar = Calendar.getInstance()
            timeCalendar.time = time
            dayOfMonth = timeCalendar.get(Calendar.DAY_OF_MONTH)
            SimpleDateFormat("HH:mm", LocaleUtils.currentLocale).format(date)
            val context = Theme.getContext()
            SimpleDateFormat(
            context.getString(R.string.date_year_month_format),
            LocaleUtils.currentLocale
            ).format(date)
            dayTexts = daysTextTemp
            // Needs layoutParams to be set already, or reading height fails.
            val params = layoutParams
            params.height = totalHeight.toInt()
            layoutParams = params
            requestLayout()
            invalidate()
        }
    }

    private suspend fun moveToPreviousYear() {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.add(Calendar.YEAR, -1)
        updateTime(calendar.time)
    }

    /**
     * Calendar.add clamps the day of month, so the 31st moved into a 30-day month lands on the
     * 30th.
     */
    private suspend fun moveToPreviousMonth() {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.add(Calendar.MONTH, -1)
        updateTime(calendar.time)
    }

    private suspend fun moveToNextMonth() {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.add(Calendar.MONTH, 1)
        updateTime(calendar.time)
    }

    private suspend fun moveToNextYear() {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.add(Calendar.YEAR, 1)
        updateTime(calendar.time)
    }

    private suspend fun refreshDate() {
        updateTime(v_2.m(date))
    }

    /**
     * Adding one month to monthStart and then taking away one second gives the instant just before
     * the next month begins.
     */
    private suspend fun moveToEndOfMonth() {
        val monthStart = v_2.m(date)
        val calendar = Calendar.getInstance()
        calendar.time = monthStart
        calendar.add(Calendar.MONTH, +1)
        val calendar2 = Calendar.getInstance()
        calendar2.time = calendar.time
        calendar2.add(Calendar.SECOND, -1)
        updateTime(calendar2.time)
    }

    private suspend fun selectDay(index: Int) {
        var dayDate = date
        // index is 0-based; with dayOfMonth 10 and index 14, moveDay is 5, and the time of day in
        // date stays the same.
        val moveDay = (index + 1) - dayOfMonth
        if (0 != moveDay) {
            val dayCalendar = Calendar.getInstance()
            dayCalendar.time = dayDate
            dayCalendar.add(Calendar.DAY_OF_YEAR, moveDay)
            dayDate = dayCalendar.time
        }
        updateTime(dayDate)
    }

    override fun onNightModeChanged(isNight: Boolean) {
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Skips drawing until labels exist and the view has a width.
        if (dayTexts.isEmpty() || width == 0) {
            return
        }
    }
}
