/*
 * Shows a full-window language picker and applies the choice. Mode 0 builds a SheetLanguage over
 * the activity's decor view, inflates its shell and content, lays twelve language options into
 * three columns, highlights the one matching the sheet's language, wires close, action and back
 * handling, and fades the sheet in. The sheet is given a second LanguageSheetAction in mode 1 as
 * its callback, so a picked key comes back through the else branch, which saves it, applies the
 * locale to the application and restarts the launcher task.
 */
package app.settings

import android.animation.ObjectAnimator
import android.app.Application
import android.content.Intent
import android.content.res.Resources
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import app.display.DisplayUtils
import app.theme3.ThemeManager
import app.ui2.AppSettings
import app.util.LanguageOption
import app.util.LocaleHelper
import com.caldazo.walkr.popup.PopAnimatorListener
import com.caldazo.walkr.sheet.SheetClickListener
import com.caldazo.walkr.sheet.SheetInsetsListener
import com.caldazo.walkr.sheet.SheetLanguage
import com.caldazo.walkr.sheet.SheetTabClickListener
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeTextView
import function.AxisProvider
import java.util.ArrayList

class LanguageSheetAction(val host: SettingPresenter, val mode: Int) : AxisProvider {

    override operator fun invoke(p1: Any?): Any {
        when (mode) {
            0 -> {
                val context = host.holder().context()

                val supportLanguage = AppSettings.language
                // The callback instance uses mode 1, so it runs the language-applying branch
                // below, not this one.
                val sheet = SheetLanguage(context, supportLanguage, LanguageSheetAction(host, 1))
                val activity = host.holder().activity()
                val rootView = activity.window.decorView
                sheet.rootView = rootView as ViewGroup

                // Both backdrop colours have zero colour bytes and differ only in the alpha byte;
                // the light one is built by shifts with 0x66 as its top byte.
                if (ThemeManager.darkMode) {
                    sheet.setBackgroundColor(-0x67000000)
                } else {
                    sheet.setBackgroundColor((0x66 shl 24) + (0x00 shl 16) + (0x00 shl 8) + 0x00)
                }

                // Adding the sheet to the decor view with MATCH_PARENT makes it cover the whole
                // window, above the activity's content.
                rootView.addView(sheet, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                sheet.setOnClickListener(SheetClickListener(sheet, 0))

                val leftTop = DisplayUtils.dpToPx(1, 40)
                // Unit 1 in applyDimension is density-independent pixels, so the inner radius is
                // the outer one minus an amount derived from 10 dp at the system display density.
                val rightTop = leftTop - kotlin.sequences.i_2.e(
                    TypedValue.applyDimension(1, 10f, Resources.getSystem().displayMetrics)
                )

                // The shell must be inflated first, because the content, layout, header and column
                // views looked up afterwards live inside it.
                LayoutInflater.from(sheet.context).inflate(R.layout.sheet_language_layout, sheet, true)
                sheet.findViewById<ViewGroup>(R.id.content).apply {
                    LayoutInflater.from(this.context).inflate(sheet.getLayoutId(), this, true)
                }

                val layout = sheet.findViewById<ThemeRectRelativeLayout>(R.id.layout)
                val dragLayout = sheet.findViewById<ThemeRectRelativeLayout>(R.id.drag_layout)
                layout.setRadius(leftTop)
                dragLayout.setRadius(rightTop)

                val header = sheet.findViewById<ThemeRectRelativeLayout>(R.id.header)
                val headerLayoutId = sheet.getHeaderLayoutId()
                // A header layout id of -1 means no header, and the header view is then taken out
                // of layout with GONE.
                if (headerLayoutId != -1) {
                    sheet.findViewById<ViewGroup>(R.id.extra_layout).apply {
                        LayoutInflater.from(this.context).inflate(headerLayoutId, this, true)
                    }
                    header.setRadius(rightTop)
                    header.visibility = View.VISIBLE
                } else {
                    header.visibility = View.GONE
                }

                ViewCompat.setOnApplyWindowInsetsListener(layout, SheetInsetsListener(sheet, layout))

                // Requesting a fresh insets pass makes the listener just set run without waiting
                // for the next insets change.
                ViewCompat.requestApplyInsets(layout)

                // List order fixes both where each tab lands and the index passed to its click
                // listener; only the first label comes from resources and follows the locale.
                val list: MutableList<LanguageOption> = ArrayList()
                val sysLanguage = sheet.context.getString(R.string.settings_language_system)
                list.add(LanguageOption().apply { key = "system_language"; label = sysLanguage })
                list.add(LanguageOption().apply { key = "en"; label = "English" })
                list.add(LanguageOption().apply { key = "zh-cn"; label = "简体中文" })
                list.add(LanguageOption().apply { key = "zh-tw"; label = "繁體中文" })
                list.add(LanguageOption().apply { key = "in"; label = "Indonesia" })
                list.add(LanguageOption().apply { key = "ms"; label = "Melayu" })
                list.add(LanguageOption().apply { key = "ru"; label = "P\u0443\u0441\u0441\u043a\u0438\u0439" })
                list.add(LanguageOption().apply { key = "th"; label = "ภาษาไทย" })
                list.add(LanguageOption().apply { key = "es"; label = "Español" })
                list.add(LanguageOption().apply { key = "ja"; label = "日本語" })
                list.add(LanguageOption().apply { key = "pt"; label = "Português" })
                list.add(LanguageOption().apply { key = "fr"; label = "Français" })
                val column1 = sheet.findViewById<ViewGroup>(R.id.sheet_tab_column_1)
                val column2 = sheet.findViewById<ViewGroup>(R.id.sheet_tab_column_2)
                val column3 = sheet.findViewById<ViewGroup>(R.id.sheet_tab_column_3)
                column1.removeAllViews()
                column2.removeAllViews()
                column3.removeAllViews()

                var iconView: View?
                for (i in list.indices) {
                    // items are spread over three columns in turn
                    val model = i % 3
                    // With twelve options, column 1 gets indices 0, 3, 6 and 9 (system, zh-tw, ru,
                    // ja), column 2 gets 1, 4, 7 and 10, and column 3 gets 2, 5, 8 and 11, four
                    // rows each.
                    if (model == 0) {
                        // Inflating with the column as parent but attachToRoot false gives the tab
                        // the column's layout params, and the addView below then attaches it.
                        iconView = LayoutInflater.from(sheet.context)
                            .inflate(R.layout.sheet_tab_item_layout, column1, false)
                        column1.addView(iconView)
                    } else if (model == 1) {
                        iconView = LayoutInflater.from(sheet.context)
                            .inflate(R.layout.sheet_tab_item_layout, column2, false)
                        column2.addView(iconView)
                    } else {
                        iconView = LayoutInflater.from(sheet.context)
                            .inflate(R.layout.sheet_tab_item_layout, column3, false)
                        column3.addView(iconView)
                    }

                    // Every key is set in the list above, so the non-null assertion holds.
                    sheet.labels.put(list[i].key!!, iconView)
                    val tabs = iconView.findViewById<ThemeRectRelativeLayout>(R.id.tab_icon)
                    val label = iconView.findViewById<ThemeTextView>(R.id.tab_text)
                    label.setText(list[i].label)
                    // The comparison ignores case, so a language of "zh-CN" still selects the
                    // zh-cn tab.
                    if (list[i].key.equals(sheet.language, true)) {
                        tabs.setColorMode(2)
                        label.setColorMode(0)
                    } else {
                        tabs.setColorMode(1)
                        label.setColorMode(5)
                    }

                    iconView.setOnClickListener(SheetTabClickListener(sheet, list, i))
                }

                sheet.findViewById<View>(R.id.close_button).setOnClickListener(SheetClickListener(sheet, 1))
                sheet.findViewById<View>(R.id.action_button).setOnClickListener(SheetClickListener(sheet, 2))

                // Both animators fade the sheet's alpha over 300 ms; only the show animator starts
                // here.
                sheet.animatorShow = ObjectAnimator.ofFloat(sheet, "alpha", 0f, 1f)
                sheet.animatorHide = ObjectAnimator.ofFloat(sheet, "alpha", 1f, 0f)

                sheet.animatorShow.setDuration(300)
                sheet.animatorHide.setDuration(300)
                sheet.animatorHide.addListener(PopAnimatorListener(sheet, 1))

                sheet.animatorShow.start()
                // The back callback is bound to the activity's lifecycle, so it is dropped when
                // the activity is destroyed.
                activity.onBackPressedDispatcher.addCallback(activity, sheet.dismissListener)
            }
            else -> {
                // p1 must be the chosen key as a String; picking the current language again skips
                // everything below, so nothing restarts.
                val language = p1 as String
                if (AppSettings.language != language) {
                    val preferences = kotlin.sequences.i_2.a
                    if (preferences != null) {
                        val editor = preferences.edit()
                        editor.putString("KEY_PREFERENCE_LANGUAGE", language)
                        editor.apply()
                    }
                    val applicationContext = host.holder().root.context.applicationContext
                    LocaleHelper.onAttach(applicationContext as Application, language)
                    ThemeManager.ready = ThemeManager.config.isReady()
                    val activity = host.holder().activity()

                    // restart the app so the new language is applied everywhere
                    val intent = activity.packageManager.getLaunchIntentForPackage(activity.packageName)
                    // If the package has no launch intent, nothing restarts and the listeners stay
                    // registered.
                    intent?.apply {
                        AppSettings.listeners.clear()
                        // CLEAR_TASK together with NEW_TASK finishes every activity in the
                        // existing task and starts the launch activity as the root of a fresh one.
                        flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        activity.startActivity(this)
                    }
                }
            }
        }
        return Unit
    }
}
