/*
 * Opens the theme chooser dialog for DarkModePresenter. The dialog's builder wires three radios
 * into a fresh RadioGroupController on the presenter and preselects the current mode. On confirm,
 * the presenter's clickAction runs.
 */
package app.settings

import android.os.Build
import android.view.View
import app.ui2.AppSettings
import com.caldazo.walkr.R
import com.caldazo.walkr.dialog.DialogBase
import com.caldazo.walkr.dialog.DialogCustom
import com.caldazo.walkr.view.RadioView
import kotlin.sequences.i_2
import radio.RadioGroupController

/**
 * 设置界面切换夜间模式的点击事件。
 */
class ThemeSettingClick(val presenter: DarkModePresenter) : (View) -> Unit {
    override fun invoke(view: View) {
        // 创建一个DialogCustom，并设置一些属性，来显示切换主题的对话框。
        val dialog: DialogBase = DialogCustom { root ->
            val lightModeRadio = root.findViewById<RadioView>(R.id.radio_light_mode)
            val darkModeRadio = root.findViewById<RadioView>(R.id.radio_dark_mode)
            val followSystemModeRadio = root.findViewById<RadioView>(R.id.radio_follow_system_mode)

            // 设置RadioView的点击监听器
            lightModeRadio.setOnClickListener(presenter.radioClickListener)
            darkModeRadio.setOnClickListener(presenter.radioClickListener)
            followSystemModeRadio.setOnClickListener(presenter.radioClickListener)

            // 将RadioView添加到新的RadioGroupController中
            presenter.darkRadioGroup = RadioGroupController(28)
            presenter.darkRadioGroup.add(lightModeRadio)
            presenter.darkRadioGroup.add(darkModeRadio)
            presenter.darkRadioGroup.add(followSystemModeRadio)

            // 如果SDK版本不高于28，隐藏"跟随系统"选项
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) root.findViewById<View>(R.id.follow_system_mode_container).visibility = View.GONE
            else root.findViewById<View>(R.id.follow_system_mode_container).visibility = View.VISIBLE

            // 根据当前设置选择RadioView
            when {
                // The stored follow-system flag is tested first, so it wins over night mode; that
                // radio can be preselected even when its container is hidden on API 28 and below.
                i_2.a?.getBoolean("KEY_NIGHT_MODE_BY_SYSTEM", false) ?: false -> presenter.darkRadioGroup.check(followSystemModeRadio)
                AppSettings.isNightMode() -> presenter.darkRadioGroup.check(darkModeRadio)
                else -> presenter.darkRadioGroup.check(lightModeRadio)
            }
        }
        // This method writes no setting itself; the chosen radio is acted on only through
        // clickAction, and nothing happens when it is null.
        dialog.actionCallback = {
            // 对话框确认时，调用Presenter保存的回调
            presenter.clickAction?.invoke()
        }
        // 显示对话框
        dialog.show(presenter.host().activity().supportFragmentManager, null)
    }
}
