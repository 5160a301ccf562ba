package util

import android.view.View
import com.caldazo.disney.config.Config

/**
 * Switch listener of the settings rows; kind 0 is the 24-hour switch, which saves the setting.
 */
class CheckedListener(private val kind: Int) : (View, Boolean) -> Unit {
    override fun invoke(view: View, isChecked: Boolean) {
        when (kind) {
            0 -> Config.set24Hour(isChecked)
        }
    }
}
