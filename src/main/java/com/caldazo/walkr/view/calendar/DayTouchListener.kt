/*
 * Turns raw touches on a CalendarDayView into taps on its regions. A press records which region
 * was under the finger, and a release runs that region's action only when the release also lands
 * inside a region equal to the recorded one, so dragging from one region to another triggers
 * nothing. The recorded region is kept in elementRef between the down and up events. Actions run
 * as coroutines in the lifecycleScope of the hosting activity, and the touch is always consumed.
 */
package com.caldazo.walkr.view.calendar

import android.content.Context
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.caldazo.walkr.base.ThemeActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * context must be a ThemeActivity, because on release it is cast and the cast throws
 * ClassCastException for any other context.
 */
class DayTouchListener(
    val elementRef: Ref.ObjectRef<RectF>,
    val dayView: CalendarDayView,
    val context: Context
) : View.OnTouchListener {

    private fun RectF.hits(event: MotionEvent) =
        contains(event.x, event.y)

    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            // Reset to an empty rectangle, which contains no point, so a region recorded by an
            // earlier press cannot match this gesture's release.
            elementRef.element = RectF()
            when {
                dayView.prevMonthRect.hits(event) -> elementRef.element = dayView.prevMonthRect
                dayView.nextMonthRect.hits(event) -> elementRef.element = dayView.nextMonthRect
                dayView.titleRect.hits(event) -> elementRef.element = dayView.titleRect
                dayView.todayRect.hits(event) -> elementRef.element = dayView.todayRect
                // The mode button counts only when it is enabled and the view is collapsed;
                // otherwise a press on it falls through to the header, footer and cell checks.
                dayView.modeRect.hits(event) && dayView.modeEnabled && !dayView.expanded -> elementRef.element = dayView.modeRect
                dayView.headerRect.hits(event) -> elementRef.element = dayView.headerRect
                dayView.footerRect.hits(event) -> elementRef.element = dayView.footerRect
                else -> {
                    if (dayView.expanded) {
                        // Month, year and then day cells are checked in turn, so a later match
                        // overwrites an earlier one.
                        dayView.monthRects.firstOrNull { it.hits(event) }?.let { elementRef.element = it }
                        dayView.yearRects.firstOrNull { it.hits(event) }?.let { elementRef.element = it }
                    }
                    // With no day cell under the finger, the view's click runs here and the event
                    // is consumed at once, even when a month or year cell was just recorded.
                    dayView.dayRects.firstOrNull { it.hits(event) }?.let { elementRef.element = it }
                        ?: run { dayView.performClick(); return true }
                }
            }
        } else if (event.action == MotionEvent.ACTION_UP) {
            val activity = context as ThemeActivity
            val scope = activity.lifecycleScope
            when {
                dayView.prevMonthRect.hits(event) && elementRef.element == dayView.prevMonthRect -> scope.launch {
                    dayView.calendarDayAction1()
                }
                dayView.nextMonthRect.hits(event) && elementRef.element == dayView.nextMonthRect -> scope.launch {
                    dayView.calendarDayAction2()
                }
                dayView.titleRect.hits(event) && elementRef.element == dayView.titleRect -> scope.launch {
                    dayView.calendarDayAction3()
                }
                dayView.todayRect.hits(event) && elementRef.element == dayView.todayRect -> scope.launch {
                    dayView.calendarDayAction4()
                }
                dayView.modeRect.hits(event) && elementRef.element == dayView.modeRect && dayView.modeEnabled && !dayView.expanded -> {}
                dayView.headerRect.hits(event) && elementRef.element == dayView.headerRect -> {}
                dayView.footerRect.hits(event) && elementRef.element == dayView.footerRect -> {}
                else -> {
                    if (dayView.expanded) {
                        dayView.monthRects.firstOrNull { it.hits(event) && elementRef.element == it }
                            ?.let { scope.launch { dayView.calendarDayAction5() } }
                        dayView.yearRects.firstOrNull { it.hits(event) && elementRef.element == it }
                            ?.let { scope.launch { dayView.calendarDayAction6() } }
                    }
                    // indexOfFirst yields -1 when no cell matches, which takeIf turns into null so
                    // nothing is launched; otherwise the matching cell's index is passed to
                    // calendarDayAction7.
                    dayView.dayRects.indexOfFirst { it.hits(event) && elementRef.element == it }
                        .takeIf { it >= 0 }
                        ?.let { index ->
                            scope.launch {
                                dayView.calendarDayAction7(index)
                            }
                        }
                }
            }
        }
        // Reached for presses, moves and releases alike, not only on release.
        dayView.performClick()
        return true
    }
}
