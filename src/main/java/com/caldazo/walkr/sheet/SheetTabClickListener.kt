package com.caldazo.walkr.sheet

import android.animation.ValueAnimator
import android.view.View
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import com.caldazo.walkr.R
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.view.tab.HomeTabGrayLayout
import app.util.LanguageOption

/**
 * One listener serves two roles, chosen by kind: 0 selects a language label, 1 switches a home
 * tab.
 */
class SheetTabClickListener : View.OnClickListener {
    private val kind: Int
    private val target: Any
    private val v: RelativeLayout
    private val position: Int

    constructor(position: Int, v: HomeTabGrayLayout, target: ViewPager) : super() {
        kind = 1
        this.position = position
        this.v = v
        this.target = target
    }

    constructor(v: SheetLanguage, target: ArrayList<LanguageOption>, position: Int) : super() {
        kind = 0
        this.v = v
        this.target = target
        this.position = position
    }

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val l = target as ArrayList<LanguageOption>
                val i = l[position].code
                val tabs = v as SheetLanguage
                val dialogs = tabs.labels
                // The !! throws if no label exists for the clicked language code.
                val dialog = dialogs[i]!!
                tabs.language = i
                // Every label is reset to the unselected colors first, so exactly one label ends
                // up highlighted.
                for (dialog1 in dialogs.values) {
                    val panl = dialog1.findViewById<ThemeRectRelativeLayout>(R.id.label_panel)
                    val txt = dialog1.findViewById<ThemeTextView>(R.id.label_text)
                    panl.colorMode = 1
                    txt.colorMode = 5
                }
                val panl = dialog.findViewById<ThemeRectRelativeLayout>(R.id.label_panel)
                val txt = dialog.findViewById<ThemeTextView>(R.id.label_text)
                panl.colorMode = 2
                txt.colorMode = 0
            }
            else -> {
                val tabLayout = v as HomeTabGrayLayout
                val current = tabLayout.currentIndex
                // Clicking the tab that is already current does nothing.
                if (position != current) {
                    // Both indices are updated before the animator starts.
                    tabLayout.previousIndex = current
                    tabLayout.currentIndex = position
                    val animator: ValueAnimator = tabLayout.animator
                    // A running animation is cancelled so start() begins a fresh run instead of
                    // being ignored.
                    if (animator.isRunning) {
                        animator.cancel()
                    }
                    animator.start()
                    (target as ViewPager).currentItem = position
                }
            }
        }
    }

}
