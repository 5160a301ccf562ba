/*
 * Single-choice dark mode menu with two items: id 0 for the always string and id 1 for the
 * follow-system string. Selections go to a PopupDialogHolder built from type, 2 and the given
 * SelectionSaveCallback.
 */
package com.caldazo.walkr.popup

import android.content.Context
import com.caldazo.walkr.R
import app.widget.config.SelectionSaveCallback
import app.ui.PopupDialogHolder

class PopDarkMode(context: Context, type: Int, listener: SelectionSaveCallback) : PopMenu(context) {
    override fun getMenuAction() = PopMenu.MenuAction.SELECT_SINGLE

    private val listener: PopMenuCallback = PopupDialogHolder(type, 2, listener)

    override fun getListener(): PopMenuCallback = listener

    override fun populateItems(callback: PopCallback) {
        val items = ArrayList<MenuModel>()
        items.add(
            (MenuModel(0, getContext().getString(R.string.theme_dark_mode_always)))
        )
        items.add(
            (MenuModel(1, getContext().getString(R.string.theme_dark_mode_follow_system)))
        )
        // The items reach the callback at once, in list order.
        callback.invoke(items)
    }
}
