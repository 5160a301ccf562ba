/*
 * For a BaseListFragment target, keeps the float view's visibility in line with a state that may
 * change while an animation runs. On start it makes the float view visible. On end, if
 * targetVisible changed meanwhile, it starts the show or hide animator to catch up. Otherwise it
 * settles the view as VISIBLE or INVISIBLE. Cancel and repeat do nothing.
 */
package app.ui

import android.animation.Animator
import android.view.View
import com.caldazo.walkr.base.BaseListActivity
import com.caldazo.walkr.base.BaseListFragment

/**
 * type 0 casts target to BaseListActivity and any other value casts it to BaseListFragment, so
 * a mismatched target fails with ClassCastException.
 */
class ToggleAnimatorListener(val type: Int, val target: Any) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        when (type) {
            0 -> { target as BaseListActivity }
            else -> { (target as BaseListFragment).getFloatView()?.visibility = View.VISIBLE }
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        when (type) {
            0 -> {
                val act = target as BaseListActivity
                if (act.enabled != act.fixedSize) {
                    // There is no animator to start here, so this always ends in a NullPointerException
                    if (act.fixedSize) {
                        act.enabled = true
                        throw NullPointerException()
                    }
                    act.enabled = false
                    throw NullPointerException()
                }
            }
            else -> {
                val frag = target as BaseListFragment
                // A scroll that flipped targetVisible mid-animation is caught up here; e.g. a hide
                // ends with currentVisible false but targetVisible true, so showAnimator starts.
                if (frag.currentVisible != frag.targetVisible) {
                    if (frag.targetVisible) {
                        frag.currentVisible = true
                        frag.showAnimator!!.start()
                    } else {
                        frag.currentVisible = false
                        frag.hideAnimator!!.start()
                    }
                } else {
                    // INVISIBLE rather than GONE keeps the float view's space in the layout.
                    if (frag.currentVisible) frag.getFloatView()?.visibility = View.VISIBLE
                    else frag.getFloatView()?.visibility = View.INVISIBLE
                }
            }
        }
    }

    override fun onAnimationCancel(animation: Animator) { }

    override fun onAnimationRepeat(animation: Animator) { }
}
