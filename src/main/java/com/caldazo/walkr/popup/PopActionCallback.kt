/*
 * Runs one of three actions picked by kind, casting the held target to the class that action
 * needs. A target of any other class makes the cast throw ClassCastException.
 */
package com.caldazo.walkr.popup

import app.settings.DarkModePresenter
import tasks.TaskRunnable
import java.lang.reflect.Type

// kind selects the action: 0 reports the managed menu order, 1 returns the held type, otherwise schedules a presenter refresh
class PopActionCallback(private val kind: Int, private val target: Any) :
    () -> Any {

    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val menuList = ArrayList<MenuModel>()
                (target as PopMenu).adapter.items.forEach{ presenter ->
                    menuList.add(presenter.model as MenuModel)
                }
                // The listener is asserted non-null, so a managed menu must supply one. It
                // receives every adapter model in current list order, plus the menu itself.
                target.getListener()!!.invoke(menuList, target)
            }
            1 -> {
                return target as Type
            }
            else -> {
                (target as DarkModePresenter).view().postDelayed(
                    TaskRunnable(
                        17,
                        target
                    ), 1000L)
            }
        }
        // Kind 0 and the scheduling branch produce no value of their own, so they return Unit.
        return Unit
    }
}
