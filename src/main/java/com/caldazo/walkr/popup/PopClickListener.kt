/*
 * Opens the app store page for a growth app's package on click, then finishes the activity that
 * hosts the given stopwatch presenter.
 */
package com.caldazo.walkr.popup

import android.view.View
import app.AppUtils
import com.caldazo.walkr.growth.GrowthAppBean
import com.caldazo.disney.presenter.watch.StopwatchItemPresenter

class PopClickListener(
    val kind: Int,
    val target: Any,
    val extra: Any?,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // With only an else branch, every kind takes this path.
        when (kind) {
            else -> {
                val context = view.context
                AppUtils.openAppStore(context, (target as GrowthAppBean).packageName)
                (extra as StopwatchItemPresenter).host().activity().finish()
            }
        }
    }
}
