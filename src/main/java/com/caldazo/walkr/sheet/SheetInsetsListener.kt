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
     * Only in portrait, the content panel's bottom margin becomes the bottom inset plus a fixed
     * margin. Landscape leaves the margin as it is.
     */
    override fun onApplyWindowInsets(v: View, p1: WindowInsetsCompat): WindowInsetsCompat {
        // The host must be a SheetLanguage here; any other host throws ClassCastException.
        val e = host as SheetLanguage
        if (e.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            val bars = p1.getInsets(519)
            val r = reviewManager as ThemeRectRelativeLayout
            val b1 = r.layoutParams as ViewGroup.MarginLayoutParams
            b1.bottomMargin = bars.bottom + DimensionValues.sheetBottomMargin
            // Reassigning layoutParams requests a new layout so the changed margin takes effect.
            r.layoutParams = b1
        }
        // Insets are returned unconsumed, so other views still receive them.
        return p1
    }

    /**
     * Runs when the review-info task finishes. Nothing happens if the task failed or the activity
     * is finishing or destroyed.
     */
    override fun c(task: b) {
        if (task.c()) {
            val a = host as FragmentActivity
            if (!a.isDestroyed && !a.isFinishing) {
                val info = task.b() as ReviewInfo
                val r = (reviewManager as com.google.android.play.core.review.b).a(a, info)
                val listener = e_2(d.a, ReviewPromptHandler(8))
                val queue = r.b
                // The queue is created on first use while holding its lock, so concurrent adds
                // share a single queue.
                synchronized(queue.b) {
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
