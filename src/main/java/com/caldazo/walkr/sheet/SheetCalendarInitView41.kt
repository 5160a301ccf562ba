/*
 * Passes the time selector's current selectTime value to the calendar view's selectDate,
 * unchanged.
 */
package com.caldazo.walkr.sheet

import com.caldazo.walkr.view.TimeSelectorView
import com.caldazo.walkr.view.calendar.CalendarDayView

internal suspend fun sheetCalendarInitView41(calendarView: CalendarDayView, timeSelector: TimeSelectorView) {
    calendarView.selectDate(timeSelector.selectTime)
}
