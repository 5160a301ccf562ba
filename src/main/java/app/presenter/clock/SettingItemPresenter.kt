/*
 * Binds one row of a settings list and picks its behaviour from the type given at construction.
 * The types cover group titles, the 24-hour switch, stopwatch records, several divider and header
 * or footer spacers, the language, privacy, rating and about entries, and a card background. Any
 * unmatched type is treated as a card. The optional arg1, arg2 and arg3 of the bound Model mean
 * something different per type, and a null one mostly selects a default. The inflated layout must
 * hold the view ids that its type looks up.
 */
package app.presenter.clock

import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.home.ClickHandler
import app.listener.SwitchClickListener
import app.model.TimerSnapshot
import com.caldazo.baymax.R
import com.caldazo.walkr.common.MeowItem
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.theme.ThemeColorView
import com.caldazo.walkr.theme.ThemeCornerShadowLayout
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeIndexTextView
import com.caldazo.walkr.theme.ThemeSwitch
import com.caldazo.walkr.theme.ThemeTextView
import drawable.Theme
import model.Model
import util.AppPrefs

/**
 * 列表 item presenter，按 type 区分
 */
class SettingItemPresenter(val type: Int) : Presenter() {

    /**
     * Types 0, 2, 7 and 10 cast arg1 without a null check, so a null model or arg1 throws there.
     * The other branches tolerate nulls.
     */
    override fun bind(t: Model?) {
        when (type) {
            // 分组标题 presenter
            0 -> {
                (view.findViewById<ThemeIndexTextView>(R.id.title)).setIndexText(t?.arg1 as String)
            }

            // 24 小时制开关
            1 -> {
                view.findViewById<ThemeIcon>(R.id.icon).setIconRes(R.drawable.icon_24hour)
                view.findViewById<TextView>(R.id.item_title).setText(R.string.setting_24h_title)
                view.findViewById<TextView>(R.id.item_content).setText(R.string.setting_24h_content)
                view.findViewById<ThemeSwitch>(R.id.switch_button).apply {
                    // The switch reflects the stored KEY_24_HOUR preference, which is false when
                    // unset. WorldClockPresenter2 reads the same key to format its times.
                    setChecked(AppPrefs.sp.getBoolean("KEY_24_HOUR", false))
                    setOnClickListener(SwitchClickListener(0))
                }
            }
            // 秒表记录
            2 -> {
                // arg1 must be a TimerSnapshot. Its state is shown as the row number, and its
                // total and cursor go through AppPrefs.formatDuration.
                val snapshot = t?.arg1 as TimerSnapshot
                view.findViewById<TextView>(R.id.number).text = snapshot.state.toString()
                view.findViewById<TextView>(R.id.timer).text = AppPrefs.formatDuration(snapshot.total)
                view.findViewById<TextView>(R.id.duration).text = AppPrefs.formatDuration(snapshot.cursor)
            }
            //  分组分割线 presenter
            3 -> {
                // 设置外部 header ，footer 类型分割线参数
                val header = view.findViewById<View>(R.id.header_footer)
                // arg1 is a width in pixels. Without it, the width falls back to the
                // divider_height dimension.
                if (t?.arg1 != null) {
                    val width = t.arg1 as Int
                    header.layoutParams.width = width
                } else {
                    header.layoutParams.width =
                        header.context.resources.getDimensionPixelOffset(R.dimen.divider_height)
                }
            }
            4 -> {
                // 设置内部分割线参数
                val divider = view.findViewById<View>(R.id.divider)
                val params = divider.layoutParams as RelativeLayout.LayoutParams
                // The left and right margins are always written and default to 0 when their
                // argument is absent.
                if (t?.arg1 != null) {
                    params.leftMargin = t.arg1 as Int
                } else {
                    params.leftMargin = 0
                }
                if (t?.arg2 != null) {
                    params.rightMargin = t.arg2 as Int
                } else {
                    params.rightMargin = 0
                }
                // arg3 sets the top and bottom margins together. Without it, both keep whatever
                // the params already hold.
                if (t?.arg3 != null) {
                    params.topMargin = t.arg3 as Int
                    params.bottomMargin = t.arg3 as Int
                }
                // Reassigning the params makes the view request a new layout with the changed
                // margins.
                divider.layoutParams = params
            }
            5 -> {
                // 设置外部 header ，footer 类型分割线参数
                val header = view.findViewById<ThemeColorView>(R.id.header_footer)
                // arg1 sets the height, with divider_height as the fallback, just as type 3 does
                // for width.
                if (t?.arg1 != null) {
                    header.layoutParams.height = t.arg1 as Int
                } else {
                    header.layoutParams.height =
                        header.context.resources.getDimensionPixelOffset(R.dimen.divider_height)
                }
                if (t?.arg2 != null) {
                    // The colour index is stored on the view as well as applied. It is index 0
                    // when arg2 is absent.
                    header.colorIndex = t.arg2 as Int
                    header.setBackgroundColor(Theme.getColor(header.colorIndex, 0))
                } else {
                    header.colorIndex = 0
                    header.setBackgroundColor(Theme.getColor(header.colorIndex, 0))
                }
                // Any non-null arg3 hides the bar as INVISIBLE, which keeps its height in the
                // layout. A null arg3 shows it.
                if (t?.arg3 != null) {
                    header.visibility = View.INVISIBLE
                } else {
                    header.visibility = View.VISIBLE
                }
            }
            // 语言切换 presenter
            6 -> {
                view.findViewById<ThemeIcon>(R.id.icon).setIconRes(R.drawable.setting_item_language)
                view.findViewById<ThemeTextView>(R.id.item_title).setText(R.string.setting_language_switch)
                view.findViewById<ThemeTextView>(R.id.item_content).setText(R.string.setting_language_content)
                // Clicks go through ClickHandler with code 7 and this presenter. The privacy row
                // passes code 8 with the model, and the rating row passes code 9 with the
                // presenter.
                view.setOnClickListener(ClickHandler(7, this))
            }

            7 -> {
                val author: MeowItem = t?.arg1 as MeowItem
            }

            // 隐私政策 presenter
            8 -> {
                view.findViewById<ThemeIcon>(R.id.icon).setIconRes(R.drawable.icon_privacy)
                view.findViewById<ThemeTextView>(R.id.item_title).setText(R.string.setting_privacy_title)
                view.findViewById<ThemeTextView>(R.id.item_content).setText(R.string.setting_privacy_content)
                view.setOnClickListener(ClickHandler(8, t))
            }

            // 评分 presenter
            9 -> {
                view.findViewById<ThemeIcon>(R.id.icon).setIconRes(R.drawable.icon_rate)
                view.findViewById<ThemeTextView>(R.id.item_title).setText(R.string.setting_rate_title)
                view.findViewById<ThemeTextView>(R.id.item_content).setText(R.string.setting_rate_content)
                view.setOnClickListener(ClickHandler(9, this))
            }

            // 二级分组标题 presenter
            10 -> {
                (view.findViewById<ThemeIndexTextView>(R.id.setting_group_title)).setIndexText(t?.arg1 as String)
            }

            // 关于 presenter
            11 -> {
                view.findViewById<ThemeIcon>(R.id.icon).setIconRes(R.drawable.icon_about)
                view.findViewById<ThemeTextView>(R.id.item_title).setText(R.string.setting_about_title)
                val itemText: TextView = (view.findViewById(R.id.item_content))
                val mDefString: String = view.context.resources.getString(R.string.setting_about_content)
                var mVer = ""
                val context: Context = view.context
                try {
                    // A missing package manager, package info or versionName gives an empty
                    // string.
                    mVer = context.packageManager?.getPackageInfo(context.packageName, 0)?.versionName ?: ""
                } catch (e: PackageManager.NameNotFoundException) {
                    // On NameNotFoundException the version stays empty and only the default text
                    // shows.
                    e.printStackTrace()
                }
                // The version is appended with no separator, so the default text is followed
                // directly by, for example, 2.1.
                itemText.text = (mDefString + mVer)
            }

            else -> {
                // 卡片类型 presenter
                val mCardBackground = view.findViewById<ThemeCornerShadowLayout>(R.id.header)
                // 设置 margin
                if (t?.arg1 != null) {
                    // arg1 is a top margin in pixels, written into the card's existing
                    // RelativeLayout params.
                    val topMargin: Int = t.arg1 as Int
                    val params = mCardBackground.getLayoutParams() as RelativeLayout.LayoutParams
                    params.topMargin = topMargin
                }
                // 设置颜色
                if (t?.arg2 != null) {
                    // Each colour change calls updateBackground, so the background is rebuilt
                    // twice when both arg2 and arg3 are set.
                    mCardBackground.fillColor = t.arg2 as Int
                    mCardBackground.updateBackground()
                }
                // 设置 pressed 颜色
                if (t?.arg3 != null) {
                    mCardBackground.fillColorPressed = t.arg3 as Int
                    mCardBackground.updateBackground()
                }
            }
        }
    }
}
