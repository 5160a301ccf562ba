/*
 * Applies one frame of one of several unrelated animations, chosen by the type code, to the stored
 * target. Each branch reads the animator's fraction or animated value, writes a position, radius,
 * progress or transition state onto the target, and redraws it where the view needs that. Types 1
 * and 3, like every code above 6, reach the final branch and need a HomeTabGrayLayout target.
 */
package ui.animation

import android.animation.ValueAnimator
import android.view.View
import com.caldazo.walkr.growth.GrowthAppActivity
import com.caldazo.walkr.theme.ThemeLoadingJumpView
import com.caldazo.walkr.theme.ThemeProgressbar
import com.caldazo.walkr.view.RippleAnimation
import com.caldazo.walkr.view.tab.HomeTabGrayLayout

/**
 * Update listener shared by several animations; [type] selects the update and [target] is the animated object.
 */
class AnimatorUpdateHandler(
    @JvmField val type: Int,
    @JvmField val target: Any
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (type) {
            // The offset goes from -30 at fraction 0 to 0 at fraction 1, and is -15 halfway, so
            // the view slides in from the left.
            0 -> {
                (this.target as View).translationX = (1.0f - animation.animatedFraction) * -30.0f
            }
            2 -> {
                // The value is truncated to an int and then added to startRadius. postInvalidate
                // can also be called off the UI thread.
                val currentVal = (animation.animatedValue as Float).toInt()
                val rippleAnimation = this.target as RippleAnimation
                rippleAnimation.radius = currentVal + rippleAnimation.startRadius
                rippleAnimation.postInvalidate()
            }
            4 -> {
                val activity = this.target as GrowthAppActivity
                // A zero height means the panel has not been laid out yet, so the frame is
                // skipped. For example, value 0.25 and height 800 give translationY 600, sliding
                // the panel up as the value nears 1.
                if (activity.contentPanel().height != 0) {
                    val currentVal = animation.animatedValue as Float
                    activity.contentPanel().translationY = (1 - currentVal) * activity.contentPanel().height
                    val iconView = activity.iconViewLazy
                    if (iconView.value.visibility != View.VISIBLE) {
                        iconView.value.visibility = View.VISIBLE
                    }
                    activity.maskViewLazy.value.alpha = currentVal
                }
            }
            5 -> {
                val currentVal = animation.animatedValue as Float
                val loading = this.target as ThemeLoadingJumpView
                loading.progress = currentVal
                // Values above 0.5 are mirrored, so 0.7 gives 0.3. The progress rises to 0.5 and
                // falls back to 0 over one run.
                if (currentVal > 0.5f) {
                    loading.progress = 1.0f - currentVal
                }
                loading.invalidate()
            }
            6 -> {
                val progressbar = this.target as ThemeProgressbar
                val start = progressbar.lastProgress.toFloat()
                // This interpolates from lastProgress to progress. For example, lastProgress 20,
                // progress 60 and value 0.5 give 40.
                val current = (animation.animatedValue as Float) *
                    (progressbar.progress - progressbar.lastProgress) + start
                val height = progressbar.height
                val width = progressbar.width
                val rect = progressbar.progressRect
                // A bar taller than wide fills upward by moving its top edge; otherwise it fills
                // rightward by moving its right edge.
                if (height > width) {
                    if (progressbar.progress == 0L && progressbar.lastProgress == 0L) {
                        rect.top = progressbar.height.toFloat()
                    } else {
                        val barHeight = progressbar.height.toFloat()
                        val scale = progressbar.height.toFloat()
                        // For example, current 40, max 100 and height 200 give filled 80. With
                        // width 30, top becomes 200 minus 80, which is 120.
                        val filled = current / progressbar.max * scale
                        // the bar never gets shorter than its width
                        val minSize = progressbar.width.toFloat()
                        rect.top = barHeight - (if (filled < minSize) minSize else filled)
                    }
                } else if (progressbar.progress == 0L && progressbar.lastProgress == 0L) {
                    // When both the old and the new progress are 0, the bar is emptied outright
                    // instead of keeping its minimum length.
                    rect.right = 0.0f
                } else {
                    val scale = progressbar.width.toFloat()
                    val filled = current / progressbar.max * scale
                    // the bar never gets narrower than its height
                    val minSize = progressbar.height.toFloat()
                    rect.right = if (filled < minSize) minSize else filled
                }
                progressbar.invalidate()
            }
            else -> {
                // Every type above 6 lands here. The value runs 1 to 0, from the tab shown to the
                // tab picked.
                val layout = this.target as HomeTabGrayLayout
                layout.updateTabTransition(animation.animatedValue as Float, layout.currentIndex, layout.previousIndex)
            }
        }
    }
}
