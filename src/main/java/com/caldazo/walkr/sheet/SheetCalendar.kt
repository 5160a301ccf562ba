package com.caldazo.walkr.sheet

import android.annotation.SuppressLint
import com.caldazo.walkr.R
import com.caldazo.walkr.base.ThemeActivity

@SuppressLint("ViewConstructor")
class SheetCalendar protected constructor() : SheetBase(null) {

    /**
     * Always returns null, so callers must handle a missing ThemeActivity.
     */
    fun getThemeActivity(): ThemeActivity? {

        return null
    }

    /**
     * Layout resource inflated for this calendar sheet.
     */
    override fun getLayoutId(): Int {
        return R.layout.dialog_calendar
    }
}
