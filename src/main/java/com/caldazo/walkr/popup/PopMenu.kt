/*
 * Base for list popups. When shown, it binds the layout's recycler view to a presenter adapter,
 * adds swipe/drag handling only for managed menus, and then has the subclass supply items through
 * a callback. Selection state lives in selectedValues, and every registered inner listener
 * receives it after each selectItem call.
 */
package com.caldazo.walkr.popup

import app.adapter.PresenterListAdapter
import android.content.Context
import android.widget.FrameLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.caldazo.walkr.R
import com.caldazo.walkr.view.WRecyclerView
import app.ui2.SwipeCallback

@Suppress("LeakingThis")
abstract class PopMenu(context: Context) : PopBase(context) {

    companion object {
        const val DEFAULT_POSITION = 0
    }

    var selectedValues = ArrayList<MenuModel>()
    /**
     * Called in the order they were registered, each time the selection changes through
     * selectItem.
     */
    val innerListeners: ArrayList<(ArrayList<MenuModel>) -> Unit> = ArrayList()
    lateinit var popRecyclerView: WRecyclerView
    lateinit var popHeader: FrameLayout
    lateinit var popFooter: FrameLayout
    open val maxCount = 8
    val adapter = PresenterListAdapter(1)

    /**
     * This is final so subclasses cannot skip the view lookups. The lateinit views throw if they
     * are read before this method has run.
     */
    final override fun onShown() {
        popRecyclerView = findViewById(R.id.pop_recycler_view)
        popHeader = findViewById(R.id.pop_header)
        popFooter = findViewById(R.id.pop_footer)
        popRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        popRecyclerView.adapter = adapter
        if (getMenuAction() == MenuAction.MANAGE) {
            // Managed menus allow reordering / swiping items; changes are reported back through the listener
            val itemHelper = ItemTouchHelper(SwipeCallback(adapter, PopActionCallback(DEFAULT_POSITION, this)))
            itemHelper.attachToRecyclerView(popRecyclerView)
        }
        // Items are requested only after the adapter has been attached to the list.
        populateItems(PopCallback(DEFAULT_POSITION, this))
    }

    open fun getMenuAction() = MenuAction.CLICK

    /**
     * In multi-select mode a model toggles in or out, so selecting A, then B, then A leaves [B].
     * Every other mode replaces the selection with just that model. Membership follows MenuModel
     * equality.
     */
    fun selectItem(model: MenuModel) {
        if (getMenuAction() == MenuAction.SELECT_MUL) {
            if (selectedValues.contains(model)) {
                selectedValues.remove(model)
            } else {
                selectedValues.add(model)
            }
        } else {
            selectedValues.clear()
            selectedValues.add(model)
        }

        // Listeners get the live selectedValues list rather than a copy, so later selections
        // change what they hold.
        for (listener in innerListeners) {
            listener(selectedValues)
        }
    }

    override fun getLayoutId(): Int = R.layout.popup_base_menu

    enum class MenuAction {
        CLICK, MANAGE, SELECT_SINGLE, SELECT_MUL
    }

    abstract fun getListener(): PopMenuCallback?
    abstract fun populateItems(callback: PopCallback)
}
