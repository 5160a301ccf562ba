/*
 * Calls the calendar view's selectDate with null rather than a date.
 */
package com.caldazo.walkr.sheet

import com.caldazo.walkr.view.calendar.CalendarDayView

internal suspend fun sheetCalendarInitView3(calendarView: CalendarDayView, calendar: SheetCalendar) {
    calendarView.selectDate(null)
}
