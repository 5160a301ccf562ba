/*
 * Sizes two placeholder views in the activity from the window's system-bar insets. The status_bar
 * view takes the top inset, or zero height when swipe is enabled, and the navigation_bar view
 * takes the bottom inset. The insets are returned unconsumed, so views further down still receive
 * them.
 */
package app.ui

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.caldazo.baymax.R
import com.caldazo.walkr.base.ThemeActivity

class InsetsListener(val activity: ThemeActivity) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        val statusBar = activity.findViewById<View>(R.id.status_bar)
        val statusBarParams = statusBar.layoutParams
        if (activity.isSwipeEnabled()) {
            statusBarParams.height = 0
        } else {
            statusBarParams.height = insets.top
        }
        statusBar.layoutParams = statusBarParams
        val navigationBar = activity.findViewById<View>(R.id.navigation_bar)
        val navigationBarParams = navigationBar.layoutParams
        navigationBarParams.height = insets.bottom
        navigationBar.layoutParams = navigationBarParams
        return windowInsets
    }
}
