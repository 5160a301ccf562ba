/*
 * A single-choice yes/no popup whose items carry the Boolean ids true and false.
 */
package com.caldazo.walkr.popup

import android.content.Context
import com.caldazo.walkr.R
import java.util.ArrayList

class PopYes(context: Context) : PopMenu(context) {

    override fun getMenuAction() = MenuAction.SELECT_SINGLE

    override fun populateItems(callback: PopCallback) {
        val menus = ArrayList<MenuModel>()
        menus.add(MenuModel(true, context.getString(R.string.common_yes)))
        menus.add(MenuModel(false, context.getString(R.string.common_no)))
        callback(menus)
    }

    /**
     * No listener is returned, but selections still reach any innerListeners through selectItem.
     */
    override fun getListener(): PopMenuCallback? = null
}
