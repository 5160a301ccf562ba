package drawable

import android.app.Activity
import android.view.View

// action 0 closes the hosting activity, other actions do nothing
class ToolbarClickListener(val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(action) {
            // The clicked view must be non-null and its context must be an Activity, or this
            // throws.
            0 -> (v!!.context as Activity).finish()
            else -> {}
        }
    }
}
