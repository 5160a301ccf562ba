/*
 * Hosts content in a swipe-to-dismiss panel layered over the themed activity layout. onCreate
 * builds the SwipeLayout itself, hidden at first, inflates the panel into it, and picks either a
 * subclass content layout or the built-in list. onResume posts an entry action while isEntered is
 * false. Back presses and taps on the background share closeWithAnimation, and the isAnimating
 * flag keeps that from starting twice.
 */
package com.caldazo.walkr.base

import android.animation.ValueAnimator
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import app.ui.SwipeExitListener
import app.ui.SwipeLayout
import app.ui.SwipeTranslateListener
import com.caldazo.baymax.R
import com.caldazo.walkr.view.ActionRunnable
import com.caldazo.walkr.view.WRecyclerView
import kotlin.math.roundToInt

abstract class SwipeActivity : ThemeActivity() {

    lateinit var container: View
    lateinit var backgroundView: View
    lateinit var recyclerView: WRecyclerView
    lateinit var swipeLayout: SwipeLayout

    var isAnimating = false
    var isEntered = false

    final override fun isSwipeEnabled(): Boolean {
        return true
    }

    /**
     * Returns the inherited layoutId field, -1, so ThemeActivity.onCreate inflates nothing and
     * this class fills contentView in its own onCreate.
     */
    final override fun getLayoutId(): Int {
        return layoutId
    }

    /**
     * In landscape, ThemeActivity.applyStatusBarStyle hides the system bars instead of colouring
     * them.
     */
    final override fun usesDecorInsets(): Boolean {
        return resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    open fun getContentLayoutId(): Int {
        return contentLayoutId
    }

    private val contentLayoutId: Int = -1
    private val headerLayoutId: Int = -1
    private val footerLayoutId: Int = -1

    open fun onContentReady() {}

    final override fun onBackPressed() {
        closeWithAnimation(0)
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        swipeLayout = SwipeLayout(this, this).apply {
            visibility = View.INVISIBLE
        }
        contentView.addView(swipeLayout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        LayoutInflater.from(this).inflate(R.layout.activity_swipe, swipeLayout, true)
        container = contentView.findViewById(R.id.container)
        backgroundView = contentView.findViewById(R.id.background)
        // Only portrait pushes the container down by 180dp, e.g. 360 px at density 2.
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            (container.layoutParams as ViewGroup.MarginLayoutParams).apply {
                topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180f, Resources.getSystem().displayMetrics).roundToInt()
                container.layoutParams = this
            }
        }
        recyclerView = contentView.findViewById(R.id.swipe_list)
        // A subclass that overrides getContentLayoutId gets its layout inflated into swipe_content
        // with attachToRoot true, and the list is hidden; -1 keeps the list visible.
        if (getContentLayoutId() != -1) {
            LayoutInflater.from(this).inflate(getContentLayoutId(), contentView.findViewById<ViewGroup>(R.id.swipe_content), true)
            recyclerView.visibility = View.GONE
        } else {
            recyclerView.visibility = View.VISIBLE
        }
        if (headerLayoutId != -1) {
            val view = LayoutInflater.from(this).inflate(headerLayoutId, null)
            contentView.findViewById<ViewGroup>(R.id.header_bg).visibility = View.VISIBLE
            contentView.findViewById<ViewGroup>(R.id.header).addView(view)
        }
        if (footerLayoutId != -1) {
            val view = LayoutInflater.from(this).inflate(footerLayoutId, null)
            contentView.findViewById<ViewGroup>(R.id.footer_bg).visibility = View.VISIBLE
            contentView.findViewById<ViewGroup>(R.id.footer).addView(view)
        }
        // Tapping the background view closes the screen the same way as back.
        backgroundView.setOnClickListener { closeWithAnimation(0) }
        onContentReady()

    }

    final override fun onResume() {
        super.onResume()
        if (!isEntered) {
            // Queued on contentView, so it runs later on the UI thread rather than inside
            // onResume. Each resume posts again while isEntered stays false.
            contentView.post(ActionRunnable(this, 1))
        }
    }

    fun closeWithAnimation(duration: Int) {
        // Ignores new close requests while an exit animation is already running.
        if (isAnimating) {
            return
        }
        isAnimating = true
        // Animates from 1 to 0 over 400 ms. The duration argument is only handed to
        // SwipeTranslateListener, which gets a different mode in portrait than in other
        // orientations.
        ValueAnimator.ofFloat(1f, 0f).apply {
            interpolator = DecelerateInterpolator()
            this.duration = 400
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                addUpdateListener(SwipeTranslateListener(this@SwipeActivity, duration, 0))
            } else {
                addUpdateListener(SwipeTranslateListener(this@SwipeActivity, duration, 1))
            }
            addListener(SwipeExitListener(this@SwipeActivity, 1))
            start()
        }
    }
}
