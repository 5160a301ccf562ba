/*
 * A single-choice popup for the first day of the week, offering Sunday and Monday keyed by their
 * Calendar constants.
 */
package com.caldazo.walkr.popup

import android.content.Context
import com.caldazo.walkr.R
import java.util.ArrayList
import java.util.Calendar

class PopWeekBegin(context: Context) : PopMenu(context) {

    override fun getMenuAction() = MenuAction.SELECT_SINGLE

    override fun populateItems(callback: PopCallback) {
        val menus = ArrayList<MenuModel>()
        menus.add(MenuModel(Calendar.SUNDAY, context.getString(R.string.language_sunday)))
        menus.add(MenuModel(Calendar.MONDAY, context.getString(R.string.language_monday)))
        callback(menus)
    }

    /**
     * No listener is returned, so this menu could not use MANAGE, whose callback asserts the
     * listener is non-null.
     */
    override fun getListener(): PopMenuCallback? = null
}
