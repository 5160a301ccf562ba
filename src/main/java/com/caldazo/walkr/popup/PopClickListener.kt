package com.caldazo.walkr.popup

import android.view.View
import com.caldazo.walkr.growth.GrowthAppBean
import com.caldazo.disney.presenter.watch.StopwatchItemPresenter

class PopClickListener(
    val kind: Int,
    val target: Any,
    val extra: Any?,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                target as PopItemHolder
                target.popMenu.selectItem(target.menuModel)
                // Multi-select reports the whole selection and stays open. Other actions report
                // one item and close after a delay.
                if ((extra as PopMenu.MenuAction?) == PopMenu.MenuAction.SELECT_MUL) {
                    target.popMenu.listener.onMenuClosed(target.popMenu.selectedValues, target.popMenu)
                } else {
                    target.popMenu.listener.onMenuItemPrepared(target.menuModel, target.popMenu)
                    target.popMenu.dismissDelayed()
                }
            }

            else -> {
                val context = view.context
                kotlin.uuid.b.b(context, (target as GrowthAppBean).packageName)
                (extra as StopwatchItemPresenter).host.activity.finish()
            }
        }
    }
}
