/*
 * Forwards switch changes to the bound bean's check handler, passing the constructor's switch and
 * the new state.
 */
package app.settings

import android.widget.CompoundButton
import com.caldazo.walkr.theme.ThemeSwitch

class SwitchCheckListener(private val presenter: BaseSettingPresenter, private val switch: ThemeSwitch?): CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        presenter.bean.check?.invoke(switch!!, isChecked)
    }
}
