/*
 * Base for popups drawn as a full-screen tinted layer added to the activity's decor view, holding
 * a card placed beside an anchor view. show records the root and anchor, inflates the subclass
 * layout, calls onShown, places the card and fades the layer in. cancelAllJobs stops the flow
 * collectors kept in jobs and fades the layer out. Subclasses supply the layout and may override
 * the width, corner radius and onShown.
 */
package com.caldazo.walkr.popup

import action.ActionRunnable
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.repeatOnLifecycle
import com.caldazo.walkr.R
import com.caldazo.walkr.theme.ThemeCardLayout
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.theme3.ThemeManager
import util.RandomUtil

abstract class PopBase(context: Context) : RelativeLayout(context, null) {
    var dismissListener: () -> Unit = {}
    private lateinit var rootView: ViewGroup
    private lateinit var anchorView: View
    private lateinit var animatorShow: ObjectAnimator
    private lateinit var animatorHide: ObjectAnimator
    private val jobs = ArrayList<Job>()
    private val pendingActions = ArrayList<Any>()

    /**
     * Needs rootView and anchorView set by show. The anchor's x position against half the root
     * width picks the side. With root width 1080 and anchor x 700 the card aligns right. With
     * anchor width 100 and margin 4, rightMargin = 1080 - 804 = 276, capped at 1080 -
     * getPopWidth().
     */
    protected fun updateArrowPosition() {
        val margin = RandomUtil.nextInt(1, 8)
        val arrowView = findViewById<View>(R.id.pop_up_card)
        val params = arrowView.layoutParams as RelativeLayout.LayoutParams
        val anchorLocation = IntArray(2)
        anchorView.getLocationInWindow(anchorLocation)
        val rootLocation = IntArray(2)
        rootView.getLocationInWindow(rootLocation)
        if (anchorLocation[0] > rootView.width / 2) {
            // card aligned to the right
            params.addRule(ALIGN_PARENT_RIGHT)
            val maxMargin = max(0, rootView.width - (anchorLocation[0] + anchorView.width + margin))
            params.rightMargin = min(
                maxMargin, rootView.width - getPopWidth()
            )
        } else {
            // card aligned to the left
            val maxMargin = max(0, anchorLocation[0] - margin)
            params.leftMargin = min(
                maxMargin, rootView.width - getPopWidth()
            )
        }
        // With root height 2000 at y 0 and anchor top at 1500, bottomMargin is 500, so the card's
        // bottom meets the anchor's top. The other branch puts the card's top at the anchor's
        // bottom edge.
        if (anchorLocation[1] > rootView.height / 2) {
            // card above the anchor
            params.addRule(ALIGN_PARENT_BOTTOM)
            params.bottomMargin = (rootView.height + rootLocation[1] - anchorLocation[1])
        } else {
            // card below the anchor
            params.topMargin = (anchorLocation[1] - rootLocation[1] + anchorView.height)
        }
        arrowView.layoutParams = params
    }

    protected open fun getPopWidth(): Int {
        return RandomUtil.nextInt(1, 216)
    }

    protected open fun getCornerRadius(): Int {
        return getContext().resources
            .getDimensionPixelOffset(R.dimen.default_pop_card_radius)
    }

    /**
     * The context must be a FragmentActivity, or the cast throws. The ViewModel comes from that
     * activity's store, so the popup gets the activity's instance.
     */
    inline fun <reified T : ViewModel> getViewModel(): T {
        val owner = getContext() as FragmentActivity
        return ViewModelProvider(owner).get(T::class.java)
    }

    /**
     * Order matters here. Root and anchor must be set before updateArrowPosition, and the layout
     * inflated before pop_up_card is looked up. The animators must be built before animatorShow
     * starts. A null anchorView throws at the !!.
     */
    fun show(activity: Activity, anchorView: View?) {
        rootView = activity.window.decorView as ViewGroup
        this.anchorView = anchorView!!
        val overlayColor = when {
            ThemeManager.isDarkMode -> Color.parseColor("#B3000000")
            else -> Color.parseColor("#80000000")
        }
        setBackgroundColor(overlayColor)
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        rootView.addView(this, params)
        // Taps on the tinted area that no child consumes go to dismissDelayed.
        setOnClickListener { dismissDelayed() }
        val layoutId = getLayoutId()
        LayoutInflater.from(getContext()).inflate(layoutId, this, true)
        findViewById<ThemeCardLayout>(R.id.pop_up_card).setCornerRadius(getCornerRadius())
        onShown()
        updateArrowPosition()
        initAnimator()
        animatorShow.start()
    }

    private fun initAnimator() {
        animatorShow = ObjectAnimator.ofFloat(this, "alpha", *floatArrayOf(0f, 1f))
        animatorHide = ObjectAnimator.ofFloat(this, "alpha", *floatArrayOf(1f, 0f))
        animatorShow.setDuration(300)
        animatorHide.setDuration(300)
        animatorHide.addListener(PopAnimatorListener(this, 0))
    }

    fun dismissDelayed() {
        postDelayed(ActionRunnable(5, this), 300)
    }

    fun cancelAllJobs() {
        for (job in jobs) {
            job.cancel(null)
        }
        jobs.clear()
        // entries of this list have no supported type
        for (action in pendingActions) {
            throw ClassCastException()
        }
        pendingActions.clear()
        // The fade-out starts only if it is not already running, so repeated calls do not restart
        // it. animatorHide exists only after show, so calling this earlier throws.
        if (!animatorHide.isRunning) {
            animatorHide.start()
        }
    }

    /**
     * Each call starts its own main-thread scope. repeatOnLifecycle collects only while the
     * context's lifecycle is at least STARTED, and restarts collection on each return there. The
     * context must be a LifecycleOwner.
     */
    fun <T> observeFlow(event: MutableSharedFlow<T>, observer: (T) -> Unit) {
        val job = CoroutineScope(Dispatchers.Main).launch {
            (getContext() as LifecycleOwner).repeatOnLifecycle(Lifecycle.State.STARTED) {
                event.collect { observer(it) }
            }
        }
        jobs.add(job)
    }

    fun <T> observeFlow(event: MutableStateFlow<T>, observer: (T) -> Unit) {
        val job = CoroutineScope(Dispatchers.Main).launch {
            (getContext() as LifecycleOwner).repeatOnLifecycle(Lifecycle.State.STARTED) {
                event.collect { observer(it) }
            }
        }
        jobs.add(job)
    }

    /**
     * This coroutine is not added to jobs, so cancelAllJobs does not stop it.
     */
    fun <T> emit(event: MutableSharedFlow<T>, value: T) {
        CoroutineScope(Dispatchers.Main).launch {
            event.emit(value)
        }
    }

    protected open fun onShown() {
        // Override to show dynamic content
    }

    /**
     * @return The layout resource id for this popup
     */
    abstract fun getLayoutId(): Int

}
