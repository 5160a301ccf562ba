/*
 * Handles a click on an app entry in a growth sheet: it passes the view's context and the bean's
 * package name to kotlin.uuid.b.b, then closes the sheet with animation mode 0.
 */
package growth.swipe

import android.view.View
import com.caldazo.walkr.growth.GrowthAppBean
import com.caldazo.walkr.growth.GrowthSheetActivity

class AppActionClickListener(
    private val bean: GrowthAppBean,
    private val activity: GrowthSheetActivity,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Every type value runs the same two steps.
        when (type) {
            0 -> {
                kotlin.uuid.b.b(
                    view.context, bean.packageName
                )
                activity.closeWithAnimation(0)
            }
            else -> {
                kotlin.uuid.b.b(
                    view.context, bean.packageName
                )
                activity.closeWithAnimation(0)
            }
        }
    }
}
