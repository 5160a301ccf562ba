/*
 * Lays out a row of home tabs inside a rounded container, where the selected tab is wide and shows
 * its title and the other tabs are narrow and show only an icon. updateTabs snaps every tab to its
 * final width, visibility and horizontal offset for one selected index. updateTabTransition blends
 * two tabs partway through a switch as progress moves from 0 to 1. Both read the same spacing and
 * width fields and expect tabContainer to hold the tab views in order, each containing the text,
 * background and two icon ids.
 */
package com.caldazo.walkr.view.tab

import app.listener.HomePagerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import ui.animation.AnimatorUpdateHandler
import com.caldazo.disney.presenter.timer.NavClickListener
import com.caldazo.walkr.R
import com.caldazo.walkr.popup.PopAnimatorListener
import com.caldazo.walkr.theme.ThemeFloatRect
import kotlin.math.roundToInt
import util.DisplayUtil

/**
 * Home tab bar whose selected tab widens to show its title
 */
class HomeTabGrayLayout(context: Context, attrs: AttributeSet?) : ThemeFloatRect(context, attrs, 0) {

    // The margin between the tab
    var tabSpacing = 0
    // Extra width a selected tab gains
    private val widthNormal = DisplayUtil.toPixel(TypedValue.COMPLEX_UNIT_DIP, 64f)
    // Fold tab width
    val widthSmall = DisplayUtil.toPixel(TypedValue.COMPLEX_UNIT_DIP, 48f)
    /**
     * Full width of a selected tab: 48dp plus 64dp, which is 112dp converted to pixels.
     */
    val widthBig = widthNormal + widthSmall
    /**
     * Runs from 1 down to 0 over 400 ms, passing each frame to the update handler.
     */
    val animator = ValueAnimator.ofFloat(1f, 0f)

    val tabContainer: RelativeLayout
    lateinit var adapter: HomePagerAdapter

    /**
     * Both stay at -1 until the first updateTabs call sets them.
     */
    var previousIndex = -1
    var currentIndex = -1

    init {
        setOnClickListener(NavClickListener(3))

        animator.duration = 400
        animator.addUpdateListener(AnimatorUpdateHandler(7, this))
        animator.addListener(PopAnimatorListener(this, 3))

        // A 24dp corner radius, and an 8dp margin below.
        setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, Resources.getSystem().displayMetrics).roundToInt())
        // Tab items are looked up as children of this container; the margin set below applies to
        // all four sides, not only the bottom.
        tabContainer = RelativeLayout(context)
        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        val margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics).roundToInt()
        params.setMargins(margin, margin, margin, margin)
        addView(tabContainer, params)
    }

    companion object {
        const val DEFAULT_INDEX = 0

        // Selects the tab at the given index and lays the tabs out accordingly
        fun updateTabs(tabView: HomeTabGrayLayout, tabIndex: Int) {
            // previousIndex changes only on a real switch, so reselecting the same tab keeps the
            // earlier previous index.
            if (tabView.currentIndex != tabIndex) {
                tabView.previousIndex = tabView.currentIndex
                tabView.currentIndex = tabIndex
            }
            // Fails when no adapter has been set yet
            tabView.adapter
            // tabContainer must hold at least count children, in tab order.
            for (index in 0 until tabView.adapter.count) {
                val tabItem = tabView.tabContainer.getChildAt(index)
                val txtTitle = tabItem.findViewById<TextView>(R.id.tab_item_text)
                val bg = tabItem.findViewById<View>(R.id.tab_item_bg)
                val iconOn = tabItem.findViewById<View>(R.id.tab_item_icon_on)
                val iconOff = tabItem.findViewById<View>(R.id.tab_item_icon_off)
                val params = tabItem.layoutParams as RelativeLayout.LayoutParams
                // The copy keeps the existing margins and rules so that only the width changes,
                // and assigning it back makes the item lay out again.
                val tempParams = RelativeLayout.LayoutParams(params)
                // Icons are reset to full opacity because updateTabTransition leaves them partly
                // faded.
                iconOn.alpha = 1f
                iconOff.alpha = 1f

                if (index == tabIndex) {
                    txtTitle.visibility = View.VISIBLE
                    bg.alpha = 1f
                    iconOn.visibility = View.VISIBLE
                    iconOff.visibility = View.INVISIBLE
                    tempParams.width = tabView.widthBig
                } else {
                    txtTitle.visibility = View.GONE
                    bg.alpha = 0f
                    iconOn.visibility = View.INVISIBLE
                    iconOff.visibility = View.VISIBLE
                    tempParams.width = tabView.widthSmall
                }
                tabItem.layoutParams = tempParams
                tabItem.invalidate()

                // The first and last children are never shifted; middle tabs move by whole narrow
                // slots, plus the extra width once they lie past the selected tab.
                if (index in 1 until tabView.tabContainer.childCount-1) {
                    if (index > tabIndex) {
                        // With tabSpacing 10 and widths of 48 and 112 px, selecting tab 1 puts tab
                        // 3 at 10 + 112 + 2 * 58 = 238, while tab 1 itself sits at 1 * 58 = 58.
                        tabItem.translationX = (tabView.tabSpacing + tabView.widthBig +
                                (index - 1) * (tabView.tabSpacing + tabView.widthSmall)).toFloat()
                    } else {
                        tabItem.translationX = (index * (tabView.tabSpacing + tabView.widthSmall)).toFloat()
                    }
                }
            }
        }
    }

    // Refreshing the tab position and switching progress
    fun updateTabTransition(progress: Float, prev: Int, next: Int) {
        // With equal indices, both halves would write to the same child, so there is nothing to
        // blend.
        if (prev == next) return
        val prevItem = tabContainer.getChildAt(prev)
        val nextItem = tabContainer.getChildAt(next)

        val txtPrev = prevItem.findViewById<TextView>(R.id.tab_item_text)
        val bgPrev = prevItem.findViewById<View>(R.id.tab_item_bg)
        val iconOnPrev = prevItem.findViewById<View>(R.id.tab_item_icon_on)
        val iconOffPrev = prevItem.findViewById<View>(R.id.tab_item_icon_off)
        val txtNext = nextItem.findViewById<View>(R.id.tab_item_text)
        val bgNext = nextItem.findViewById<View>(R.id.tab_item_bg)
        val iconOnNext = nextItem.findViewById<View>(R.id.tab_item_icon_on)
        val iconOffNext = nextItem.findViewById<View>(R.id.tab_item_icon_off)

        // During a switch both tabs show their titles and both of their icons, crossfading the on
        // icon against the off icon.
        txtPrev.visibility = View.VISIBLE
        bgPrev.alpha = 1 - progress
        iconOnPrev.visibility = View.VISIBLE
        iconOffPrev.visibility = View.VISIBLE
        iconOnPrev.alpha = 1 - progress
        iconOffPrev.alpha = progress
        txtNext.visibility = View.VISIBLE
        bgNext.alpha = progress
        iconOnNext.visibility = View.VISIBLE
        iconOffNext.visibility = View.VISIBLE
        iconOnNext.alpha = progress
        iconOffNext.alpha = 1 - progress

        val prevParams = prevItem.layoutParams as RelativeLayout.LayoutParams
        val prevTempParams = RelativeLayout.LayoutParams(prevParams)
        // The two widths split widthNormal by progress: with 48 and 64 px and progress 0.25, prev
        // gets 48 + 48 = 96 and next gets 48 + 16 = 64.
        prevTempParams.width = widthSmall + ((1 - progress) * widthNormal).toInt()
        prevItem.layoutParams = prevTempParams
        val nextParams = nextItem.layoutParams as RelativeLayout.LayoutParams
        val nextTempParams = RelativeLayout.LayoutParams(nextParams)
        nextTempParams.width = widthSmall + (progress * widthNormal).toInt()
        nextItem.layoutParams = nextTempParams

        // Each middle tab gains the shrinking share for lying past prev and the growing share for
        // lying past next, so at progress 1 this matches what updateTabs gives the new selection.
        for (index in 1 until tabContainer.childCount-1) {
            var translate = index * (tabSpacing + widthSmall)
            if (index > prev) translate += ((1 - progress) * widthNormal).toInt()
            // Tabs past both indices receive about widthNormal in total, though the two
            // truncations may lose a pixel.
            if (index > next) translate += (progress * widthNormal).toInt()
            tabContainer.getChildAt(index).translationX = translate.toFloat()
        }
    }
}
