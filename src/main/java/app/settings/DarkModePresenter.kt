/*
 * Supplies the dark mode row's icon, texts and ThemeSettingClick handler before the base bind
 * runs, and holds the radio group and callback that the theme dialog uses.
 */
package app.settings

import android.view.View
import com.caldazo.walkr.R
import com.caldazo.walkr.view.RadioView
import model.Model
import radio.RadioGroupController

class DarkModePresenter : BaseSettingPresenter() {
    // 用于管理RadioGroup的控制器
    lateinit var darkRadioGroup: RadioGroupController

    // 来自SettingItemBean.arg1的回调
    var clickAction: (() -> Unit)? = null

    // RadioView的点击监听器
    val radioClickListener = View.OnClickListener {
        // darkRadioGroup is lateinit and is set only when ThemeSettingClick builds its dialog, so
        // this listener must not fire before that.
        darkRadioGroup.check(it as RadioView)
    }

    override fun bind(model: Model?) {
        val bean = (model?.arg1 as SettingItemBean)
        bean.icon = R.drawable.ic_settings_dark_mode
        bean.title = host().getString(R.string.setting_title_dark_mode)
        bean.content = host().getString(R.string.setting_content_dark_mode)
        bean.click = ThemeSettingClick(this)
        if (bean.arg1 != null) {
            @Suppress("UNCHECKED_CAST")
            clickAction = bean.arg1 as () -> Unit
        }
        super.bind(model)
    }
}
