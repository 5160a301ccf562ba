package com.caldazo.walkr.popup

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.clock2.DigitalClockPresenter
import app.clock2.WorldClockCardPresenter
import com.caldazo.disney.config.Config
import com.caldazo.noise.SoundManager
import com.caldazo.walkr.dialog.DialogBase
import com.caldazo.walkr.dialog.DialogRate
import app.ui2.DimensionValues
import model.Model
import app.settings.BaseSettingPresenter
import app.settings.SettingPresenter
import app.noise.SoundItemPresenter
import util.UiUtil
import kotlin.math.roundToInt

/**
 * Dispatches on kind and casts target and p1 to what that kind expects, so a mismatched pair
 * throws ClassCastException.
 */
class PopCallback(
    val kind: Int,
    val target: Any?,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val list = p1 as List<MenuModel>
                val menu = target as PopMenu
                val models = mutableListOf<Model>()
                // Each item's index is overwritten with its list position, which kind 1 compares
                // to find the selected row.
                list.forEachIndexed { index, menuModel ->
                    menuModel.index = index
                    if (menu.listener.onMenuItemSelected(menuModel, menu)) {
                        menu.selectItem(menuModel)
                    }
                    models.add(Model(1000, menuModel, menu))
                }
                // 调整rv的高度
                val params = menu.popRecyclerView.layoutParams
                // Only lists longer than maxCount get a fixed height and scroll; for example,
                // maxCount 5 gives dp 20 + 5 * 50 = 270.
                if (models.size > menu.maxCount) {
                    params.height = UiUtil.dp(1, 20 + menu.maxCount * 50)
                } else {
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
                menu.popRecyclerView.layoutParams = params
                // 有footer的情况，调整footer的margin
                if (menu.popFooter.visibility == View.VISIBLE) {
                    val layoutParams = menu.popFooter.layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.topMargin =
                        if (models.isEmpty()) 0 else DimensionValues.dimen10
                    menu.popFooter.layoutParams = layoutParams
                }
                menu.adapter.setData(models)
                // Posted so it runs after the new data and layout params have been applied.
                menu.post { menu.updateDivider() }
            }

            1 -> {
                val selected = p1 as List<MenuModel>
                target as PopItemHolder
                target.menuModel.iconColor?.let {
                    // 255 * 0.3 rounds to 77 and becomes the alpha byte, and the low 24 bits keep
                    // the icon's RGB, giving a 30% tint.
                    target.itemBg.setFixedColor(
                        (255 * 0.3f).roundToInt().shl(24) + (it and 0xFFFFFF)
                    )
                }
                // Unselected styling is set first so an earlier selected look does not remain; the
                // loop below overrides it for a match.
                target.itemBg.setColorMode(1)
                target.itemName.setColorMode(5)
                target.itemValue.setColorMode(5)
                target.itemDesc.setColorMode(5)
                target.itemSort.setColorMode(5)
                val menuAction = target.popMenu.menuAction()
                if (menuAction == PopMenu.MenuAction.SELECT_SINGLE || menuAction == PopMenu.MenuAction.SELECT_MUL) {
                    target.itemSelect.visibility = View.INVISIBLE
                }
                for (menuModel in selected) {
                    // Items are matched by index, not by equality, and the first match ends the
                    // loop.
                    if (menuModel.index == target.menuModel.index) {
                        target.itemBg.setFixedColor(-1024)
                        target.itemBg.setColorMode(2)
                        target.itemName.setColorMode(0)
                        target.itemValue.setColorMode(0)
                        target.itemDesc.setColorMode(0)
                        target.itemSort.setColorMode(0)
                        if (menuAction == PopMenu.MenuAction.SELECT_SINGLE || menuAction == PopMenu.MenuAction.SELECT_MUL) {
                            target.itemSelect.visibility = View.VISIBLE
                        }
                        break
                    }
                }
            }

            2 -> {
                p1 as Boolean
                (target as DigitalClockPresenter).updateTime()
            }

            3 -> {
                p1 as Boolean
                (target as WorldClockCardPresenter).run {
                    itemView.findViewById<TextView>(2131296343).visibility =
                        if (!Config.isPremium()) View.VISIBLE else View.GONE
                    updateIsUse()
                }
            }

            4 -> {
                // Any state string other than "state_playing" counts as stopped.
                val isPlaying = p1 as String == "state_playing"
                target as SoundItemPresenter
                if (isPlaying) {
                    target.updateColorMode(SoundManager.currentId == target.soundBean.key)
                } else {
                    target.updateColorMode(false)
                }
            }

            5 -> {
                // A collection that contains itself prints a placeholder instead of recursing.
                return if (p1 === (target as AbstractCollection<*>)) "(this Collection)" else p1.toString()
            }

            6 -> {
                return (target as () -> Any?).invoke()
            }

            7 -> {
                p1 as Boolean
                (target as BaseSettingPresenter).run {
                    val dividerView = itemView.findViewById<View>(R.id.setting_divider)
                    if (p1) {
                        dividerView.visibility = View.GONE
                    } else {
                        dividerView.visibility = View.VISIBLE
                    }
                }
            }

            else -> {
                // Every kind not listed above lands here, including negative ones.
                p1 as View
                val activity: FragmentActivity = (target as SettingPresenter).host.activity
                val rate: DialogBase = DialogRate()
                rate.show(activity.supportFragmentManager, "DialogRate")
            }
        }
        // Kinds without their own return yield Unit.
        return Unit
    }
}
