/*
 * Click handler for an InfoDialog button: action 0 only dismisses, and any other action opens the
 * store page for this app's own package, then dismisses.
 */
package app.dialog

import android.view.View
import util.AppUtils

class DialogButtonListener(val dialog: InfoDialog, val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> dialog.dismiss()
            else -> {
                AppUtils.openAppStore(v!!.context, v.context.packageName)
                dialog.dismiss()
            }
        }
    }
}
