package click

import android.view.View
import com.caldazo.disney.activity.TimerDoneActivity

/**
 * Kind 0 closes the timer-done screen; its onPause stops the ringtone.
 */
class ActionClickListener(@JvmField val kind: Int, @JvmField val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> (target as TimerDoneActivity).finish()
        }
    }
}
