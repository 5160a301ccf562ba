/*
 * Acts in two roles, chosen by the callback invoked: as an insets listener it lifts a themed panel
 * above the bottom insets in portrait, and through c it passes a ReviewInfo and the activity to
 * the review manager. Each role casts host and reviewManager to its own types, so driving an
 * instance through the other role throws ClassCastException.
 */
package com.caldazo.walkr.sheet

import android.content.res.Configuration
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentActivity
import app.review.ReviewPromptHandler
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.google.android.play.core.review.ReviewInfo
import app.ui2.DimensionValues
import java.util.ArrayDeque
import z0.a_2
import z0.b
import z0.d
import z0.e_2

// reviewManager holds the review manager for review tasks, or the content panel for insets.
class SheetInsetsListener(private val host: KeyEvent.Callback, private val reviewManager: Any) :
    OnApplyWindowInsetsListener, a_2 {

    /**
     * Other orientations keep the existing margin, and the insets are returned unchanged.
     */
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val sheet = host as SheetLanguage
        if (sheet.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            val bars = insets.getInsets(519)
            val panel = reviewManager as ThemeRectRelativeLayout
            val params = panel.layoutParams as ViewGroup.MarginLayoutParams
            // Example: a bottom inset of 48 px with sheetBottomMargin 16 gives a 64 px margin.
            params.bottomMargin = bars.bottom + DimensionValues.sheetBottomMargin
            panel.layoutParams = params
        }
        return insets
    }

    override fun c(task: b) {
        if (task.c()) {
            val activity = host as FragmentActivity
            // A destroyed or finishing activity is skipped.
            if (!activity.isDestroyed && !activity.isFinishing) {
                val info = task.b() as ReviewInfo
                val r = (reviewManager as com.google.android.play.core.review.b).a(activity, info)
                val listener = e_2(d.a, ReviewPromptHandler(8))
                val queue = r.b
                synchronized(queue.b) {
                    // Created on first use, inside the lock.
                    if (queue.c == null) {
                        queue.c = ArrayDeque<Any>()
                    }
                    (queue.c as ArrayDeque<Any>).add(listener)
                }
                r.e()
            }
        }
    }

}
