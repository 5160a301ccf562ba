/*
 * Holds an int and a value whose meaning depends on type, and serves three roles. As a popup-menu
 * callback, it reports items as checked when their Int value equals identifierId and passes
 * clicked values to an ItemCallback. As a ViewCommand, it passes identifierId to a
 * BottomSheetBehavior through O(). Built from a Context, it keeps alert parameters that
 * createDialog() turns into an e_2 dialog. Each role casts value on use, so an instance works only
 * through the methods matching how it was built.
 */
package app.ui

import accessibility.ViewCommand
import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.ImageView
import android.widget.ListAdapter
import android.widget.TextView
import androidx.appcompat.app.`AlertController$RecycleListView`
import androidx.appcompat.app.e_2
import callbacks.SelectionHandler
import com.caldazo.walkr.popup.PopMenu
import com.caldazo.walkr.popup.PopMenuCallback
import com.caldazo.walkr.popup.PopMenuModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import functions.ItemCallback
import java.util.ArrayList

class PopupDialogHolder: PopMenuCallback, ViewCommand {
    val identifierId: Int
    val value: Any?
    val type: Int

    constructor(type: Int, identifierId: Int, value: SelectionHandler?) {
        this.type = identifierId
        this.identifierId = type
        this.value = value
    }

    /**
     * Value is a one-element list holding null, with identifierId 1.
     */
    constructor() {
        type = 0
        identifierId = 1
        value = listOf(null)
    }

    /**
     * creatorId comes from e_2.i with 0 and is passed back to e_2.i to choose the wrapper's theme.
     * It is kept so createDialog() hands the same value to the e_2 constructor.
     */
    constructor(context: Context) {
        type = 1
        val creatorId = e_2.i(context, 0)
        val creatorContextWrapper = ContextThemeWrapper(context, e_2.i(context, creatorId))
        value = androidx.appcompat.app.b(creatorContextWrapper)
        identifierId = creatorId
    }

    constructor(dataList: ArrayList<*>?) {
        type = 0
        identifierId = 0
        value = dataList
    }

    /**
     * For the ViewCommand role: perform() reads value as the behavior and identifierId as the
     * argument to O().
     */
    constructor(listener1: BottomSheetBehavior<*>?, listener2: Int) {
        type = 5
        this.value = listener1
        this.identifierId = listener2
    }

    /**
     * Every branch compares the same way; a null or non-Int item value throws from the cast.
     */
    override fun isChecked(menuItem: PopMenuModel, popMenu: PopMenu): Boolean {
        return when (type) {
            2 -> {
                identifierId == menuItem.value as Int
            }
            3 -> {
                identifierId == menuItem.value as Int
            }
            else -> {
                identifierId == menuItem.value as Int
            }
        }
    }

    override fun onItemsCreated(dataList: ArrayList<*>?, popMenu: PopMenu) {
        // No work is needed here.
    }

    /**
     * Unlike isChecked, the cast to Int? lets a null item value reach the callback.
     */
    override fun onItemClick(menuItem: PopMenuModel, popMenu: PopMenu) {
        when (type) {
            2 -> {
                val selected = menuItem.value as Int?
                (value as ItemCallback).invoke(selected)
            }
            3 -> {
                val selected = menuItem.value as Int?
                (value as ItemCallback).invoke(selected)
            }
            else -> {
                val selected = menuItem.value as Int?
                (value as ItemCallback).invoke(selected)
            }
        }
    }

    override fun onItemsUpdated(dataList: ArrayList<*>, popMenu: PopMenu) {
        // No work is needed here.
    }

    /**
     * Always reports the command as handled.
     */
    override fun perform(view: View?): Boolean {
        val behavior = value as BottomSheetBehavior<*>
        behavior.O(identifierId)
        return true
    }

    /**
     * Builds a new dialog from the stored params on each call, so repeated calls give separate
     * instances.
     */
    fun createDialog(): e_2 {
        val alertBuilderParams = value as androidx.appcompat.app.b
        val alertDialog = e_2(alertBuilderParams.a, identifierId)
        val view: View? = alertBuilderParams.e
        val controller = alertDialog.g
        // A custom view in e takes precedence. Title d and icon c are applied only when there is
        // none, and are also written into any title or icon view the controller already has.
        if (view != null) {
            controller.n = view
        } else {
            val charSequence: CharSequence? = alertBuilderParams.d
            if (charSequence != null) {
                controller.d = charSequence
                val titleView: TextView? = controller.l
                if (titleView != null) {
                    titleView.text = charSequence
                }
            }
            val drawable = alertBuilderParams.c
            if (drawable != null) {
                controller.j = drawable
                val imageView: ImageView? = controller.k
                if (imageView != null) {
                    imageView.visibility = 0
                    controller.k.setImageDrawable(drawable)
                }
            }
        }
        // List setup happens only when g is present: i picks layout s or t and sets choice mode 1,
        // and the click listener is added only when h is present.
        if (alertBuilderParams.g != null) {
            val inflater = alertBuilderParams.b
            val resId = controller.r
            val recycleListView = inflater.inflate(resId, null) as `AlertController$RecycleListView`
            val resource = if (alertBuilderParams.i) controller.s else controller.t
            val adapterSource: Any? = alertBuilderParams.g

            controller.o = if (adapterSource == null)
                androidx.appcompat.app.c_2(alertBuilderParams.a, resource, android.R.id.text1, null)
            else
                adapterSource as ListAdapter
            controller.p = alertBuilderParams.j
            if (alertBuilderParams.h != null) {
                recycleListView.onItemClickListener = androidx.appcompat.app.a_2(alertBuilderParams, controller)
            }
            if (alertBuilderParams.i) {
                recycleListView.choiceMode = 1
            }


            controller.e = recycleListView
        }

        // The dialog is always cancelable, including by outside touch, and cancel and dismiss
        // listeners are cleared; a key listener is set only when f is non-null.
        alertDialog.setCancelable(true)
        alertDialog.setCanceledOnTouchOutside(true)
        alertDialog.setOnCancelListener(null)
        alertDialog.setOnDismissListener(null)


        if (alertBuilderParams.f != null) {
            alertDialog.setOnKeyListener(alertBuilderParams.f)
        }

        return alertDialog
    }
}
