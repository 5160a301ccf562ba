/*
 * Picks a row's icon, texts and click handler from the constructor type, writes them into the
 * model's SettingItemBean, then hands over to the base bind. Types 0 to 4 set click, so the base
 * shows them as clickable rows; type 5 and any other value leave click as the bean already had it.
 */
package app.settings

import android.content.pm.PackageManager
import app.listener.MiscActionHandler
import app.ui2.AppSettings
import com.caldazo.walkr.R
import model.Model

class SettingPresenter(private val type: Int) : BaseSettingPresenter() {
    override fun bind(model: Model?) {
        // Each branch casts model.arg1, so a null model or a non-SettingItemBean arg1 throws
        // before anything is bound.
        when (type) {
            0 -> {
                val bean = model?.arg1 as SettingItemBean
                bean.icon = R.drawable.ic_pro_collection
                bean.title = host().getString(R.string.setting_title_happiness_panels)
                bean.content = host().getString(R.string.setting_content_happiness_panels)
                bean.click = MiscActionHandler.HAPPINESS_PANELS_COLLECTION
                super.bind(model)
            }
            1 -> {
                val bean = model?.arg1 as SettingItemBean
                bean.icon = R.drawable.ic_settings_language
                bean.title = host().getString(R.string.setting_title_language)
                bean.content = host().getString(R.string.setting_content_language)
                // Each click builds a new LanguageSheet and shows it on the host activity's
                // fragment manager.
                bean.click = { LanguageSheet().show(host().activity().supportFragmentManager, null) }
                super.bind(model)
            }
            2 -> {
                val bean = model?.arg1 as SettingItemBean
                bean.icon = R.drawable.ic_pro_update
                bean.title = host().getString(R.string.setting_title_auto_update)
                bean.content = host().getString(R.string.setting_content_auto_update)
                // Saves the negation of bean.isChecked, the value given when the bean was built.
                bean.click = {
                    AppSettings.saveAutoUpdate(!bean.isChecked)
                }
                super.bind(model)
            }
            3 -> {
                val bean = model?.arg1 as SettingItemBean
                bean.icon = R.drawable.ic_settings_report
                bean.title = host().getString(R.string.setting_title_report)
                bean.content = host().getString(R.string.setting_content_report)
                bean.click = {
                    val dialog = SettingDialog()
                    dialog.show(this.host().activity().supportFragmentManager, null)
                }
                super.bind(model)
            }
            4 -> {
                val bean = model?.arg1 as SettingItemBean
                bean.icon = R.drawable.ic_settings_app_widget
                bean.title = host().getString(R.string.setting_title_add_app_widget)
                bean.content = host().getString(R.string.setting_content_add_app_widget)
                bean.click = {
                    AppWidgetDialog().show(host().activity().supportFragmentManager, null)
                }
                super.bind(model)
            }
            5 -> {
                val bean = model?.arg1 as SettingItemBean
                bean.icon = R.drawable.ic_settings_about
                bean.title = host().getString(R.string.setting_title_about)
                // The about row appends the app's versionName straight after the resource text,
                // with no separator added here.
                var content = host().getString(R.string.setting_content_about)
                val context = rootView().context
                // Missing package info and a null versionName both yield an empty string, so
                // content is then the resource text alone.
                val version = try {
                    context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                    ""
                }
                content += version
                bean.content = content
                super.bind(model)
            }
            else -> {
                val bean = model?.arg1 as SettingItemBean
                bean.icon = R.drawable.ic_qr_scan
                bean.title = host().getString(R.string.setting_title_share)
                bean.content = host().getString(R.string.setting_content_share)
                super.bind(model)
            }
        }
    }
}
