/*
 * Supplies the calendar dialog layout to SheetBase, and its getThemeActivity always returns null,
 * giving callers no theme activity.
 */
package com.caldazo.walkr.sheet

import android.annotation.SuppressLint
import android.content.Context
import com.caldazo.walkr.R
import com.caldazo.walkr.base.ThemeActivity

@SuppressLint("ViewConstructor")
class SheetCalendar(context: Context) : SheetBase(context) {

    fun getThemeActivity(): ThemeActivity? {

        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_calendar
    }
}
