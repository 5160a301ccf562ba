/*
 * A single-choice popup that offers three size options for one widget, with ids 0 to 2 ordered
 * small, medium, large.
 */
package com.caldazo.walkr.popup

import android.content.Context
import com.caldazo.walkr.R
import app.widget.config.SelectionSaveCallback
import app.ui.PopupDialogHolder

class PopSize(context: Context, appWidgetId: Int, changeListener: SelectionSaveCallback) : PopMenu(context) {

    /**
     * The holder ties the chosen size to appWidgetId and passes it on to the supplied save
     * callback.
     */
    private val listener = PopupDialogHolder(appWidgetId, 4, changeListener)

    override fun getListener(): PopMenuCallback = listener

    override fun getMenuAction() = MenuAction.SELECT_SINGLE

    override fun populateItems(callback: PopCallback) {
        val menus = ArrayList<MenuModel>()
        menus.add(MenuModel(0, context.getString(R.string.theme_size_small)))
        menus.add(MenuModel(1, context.getString(R.string.theme_size_medium)))
        menus.add(MenuModel(2, context.getString(R.string.theme_size_large)))
        callback(menus)
    }
}
