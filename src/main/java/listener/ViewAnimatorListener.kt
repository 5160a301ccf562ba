/*
 * Reacts to the end or cancellation of an animation by updating the target view that kind selects.
 * target is cast to the type for its kind, so a mismatched pair throws ClassCastException.
 */
package listener

import android.animation.Animator
import android.view.View
import com.caldazo.walkr.sheet.SheetBase
import com.caldazo.walkr.theme.ThemeProgressbar
import com.caldazo.walkr.view.tab.HomeTabGrayLayout

/**
 * kind 0: sheet, kind 1: progressbar, others: gray tab layout
 */
class ViewAnimatorListener(val target: View, val kind: Int): Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        when(kind) {
            // Ending and cancelling both detach the sheet, so it leaves rootView however its
            // animation stops.
            0 -> handlePopWindow()
            1 -> {
                val themeProgressbar = target as ThemeProgressbar
                themeProgressbar.updateRect()
                themeProgressbar.invalidate()
            }
            else -> {
                val homeTabGrayLayout = target as HomeTabGrayLayout
                // The tabs are refreshed for the selection current when the animation ends, not
                // the one current when it started.
                homeTabGrayLayout.updateTabs(homeTabGrayLayout.selected)
            }
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        when(kind) {
            0 -> handlePopWindow()
            // Unlike the end case, cancellation recomputes the rect without calling invalidate,
            // and a cancelled tab animation leaves the tabs untouched.
            1 -> {
                (target as ThemeProgressbar).updateRect()
            }
        }
    }

    private fun handlePopWindow() {
        val baseSheetBase = target as SheetBase
        baseSheetBase.rootView.removeView(baseSheetBase)
    }

    override fun onAnimationStart(animation: Animator) {
    }

}
