/*
 * A single-choice popup that offers two shape options with ids 0 and 1 for one widget.
 */
package com.caldazo.walkr.popup

import android.content.Context
import com.caldazo.walkr.R
import app.widget.config.SelectionSaveCallback
import app.ui.PopupDialogHolder

class PopShape(context: Context, appWidgetId: Int, changeListener: SelectionSaveCallback) : PopMenu(context) {

    /**
     * Selection results go through a holder built from this widget's id and the supplied save
     * callback.
     */
    private val listener = PopupDialogHolder(appWidgetId, 3, changeListener)

    override fun getListener(): PopMenuCallback = listener

    override fun getMenuAction() = MenuAction.SELECT_SINGLE

    override fun populateItems(callback: PopCallback) {
        val menus = ArrayList<MenuModel>()
        menus.add(MenuModel(0, context.getString(R.string.theme_shape_border)))
        menus.add(MenuModel(1, context.getString(R.string.theme_shape_circle)))
        callback(menus)
    }
}
