/*
 * Shows a full-screen overlay sheet that lists other apps as cards. onCreate adds a
 * SwipeDismissLayout that fills contentView and starts INVISIBLE, and inflates the sheet layout
 * into it. It then wires the close button, sends back presses to animateExit, and fills a
 * PresenterListAdapter with a leading space item, one card per catalog entry and a footer band.
 * onResume posts a PostRunnable task on each resume until entered is true. The exiting flag keeps
 * animateExit from starting a second 400 ms animation while it is set.
 */
package com.caldazo.walkr.growth

import android.animation.ValueAnimator
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.activity.addCallback
import app.adapter.PresenterListAdapter
import app.listener.ClickHandler
import app.task.PostRunnable
import app.type.TYPE
import com.caldazo.walkr.R
import com.caldazo.walkr.base.ThemeActivity
import com.caldazo.walkr.common.presenter.DividerBean
import com.caldazo.walkr.view.WRecyclerView
import growth.swipe.ExitAnimationListener
import growth.swipe.SwipeDismissLayout
import model.Model
import ui.animation.AnimatorUpdateHandler

class GrowthAppActivity : ThemeActivity() {
    /**
     * Set by animateExit just before its animator starts; while it is true, further calls, such as
     * repeated back presses, return at once.
     */
    var exiting = false
    /**
     * Read only in onResume: while it is false, every resume posts another PostRunnable to
     * contentView, and nothing in this class sets it to true.
     */
    var entered = false

    val recyclerView: WRecyclerView by lazy { findViewById<WRecyclerView>(R.id.growth_app_rv) }
    val bannerView: View by lazy { findViewById<View>(R.id.growth_app_banner) }
    /**
     * Created on its first access in onCreate; the sheet layout is inflated into it, so it is the
     * parent of the inflated sheet.
     */
    val overlayView: SwipeDismissLayout by lazy { SwipeDismissLayout(this, this) }
    /** The sheet that slides in and out, the icon shown once it moves, and the dimming mask. */
    fun contentPanel(): View = findViewById(R.id.growth_app_panel)
    val iconViewLazy = lazy { findViewById<View>(R.id.growth_app_icon) }
    val maskViewLazy = lazy { findViewById<View>(R.id.growth_app_mask) }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overlayView.run {
            visibility = View.INVISIBLE
            // Added before inflation, at MATCH_PARENT in both directions, so the overlay covers
            // the whole content area; it stays INVISIBLE until other code shows it.
            this@GrowthAppActivity.contentView.addView(
                this, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            // attachToRoot is true, so the sheet's views become children of the overlay and can be
            // found through contentView below.
            LayoutInflater.from(this@GrowthAppActivity).inflate(R.layout.growth_app_sheet, this, true)
            // Must run after the inflate above: before it the close button is not in the
            // hierarchy, findViewById returns null and setOnClickListener would throw.
            this@GrowthAppActivity.contentView.findViewById<View>(R.id.growth_app_close).setOnClickListener(
                ClickHandler(14, this@GrowthAppActivity)
            )
        }

        // While this callback is enabled, back presses go to animateExit instead of the default
        // handling; the 0 distance is ignored there.
        onBackPressedDispatcher.addCallback(this) { animateExit(0) }

        val adapter = PresenterListAdapter(2)
        recyclerView.adapter = adapter

        val pkg = packageName
        // The order here is the order in which the cards appear.
        val appEntries = mutableListOf(
            bookkeepingApp, todoListApp, habitGoalApp, moodDiaryApp,
            whiteNoiseApp, marvelApp, starkApp, crosshairApp, flipClockApp
        )
        // The list is a leading SPACE item, then the app cards, then a blank footer band.
        val dataList = mutableListOf<Model>()
        dataList.add(
            Model(
                TYPE.SPACE,
                null,
                null,
                14
            )
        )
        // An entry whose packageName equals this app's own is skipped, so the app never lists
        // itself; when one entry matches, eight of the nine cards appear.
        appEntries.forEach { if (pkg != it.packageName) dataList.add(Model(TYPE.GROWTH_APP, it, null, 12)) }
        // 8dp
        val spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics).toInt()
        // spacing is converted with the system display metrics and truncated by toInt, so the 8dp
        // becomes 16px at density 2.0 and 12px at density 1.5.
        dataList.add(Model(TYPE.TEXT_CENTER, DividerBean(spacing, -1, 14), null, 12))
        adapter.setData(dataList)
    }

    override fun onResume() {
        super.onResume()
        if (!entered) {
            // Posted to the view's message queue, so the task runs after onResume returns rather
            // than inside it.
            contentView.post(PostRunnable(15, this))
        }
    }

    fun getThemeMode(): Int = 0

    /**
     * Animates 1 to 0 over 400 ms, decelerating, sliding the panel out; distance (of a drag) is not
     * used. Repeat calls return at once.
     */
    fun animateExit(distance: Int) {
        if (exiting) return
        // Set before start, so a call made while the animation runs, even from one of its own
        // callbacks, hits the guard above.
        exiting = true
        // The value runs from 1f down to 0f, fast at first and slowing at the end; each frame goes
        // to the AnimatorUpdateHandler and lifecycle events go to the ExitAnimationListener.
        val exitAnim = ValueAnimator.ofFloat(1f, 0f).apply {
            interpolator = DecelerateInterpolator()
            duration = 400
            addUpdateListener(AnimatorUpdateHandler(4, this@GrowthAppActivity))
            addListener(ExitAnimationListener(this@GrowthAppActivity, 1))
        }
        exitAnim.start()
    }

    companion object {
        @JvmField
        val bookkeepingApp = GrowthAppBean("com.caldazo.money.manager.bookkeeping.meow", R.drawable.bg_earn_money, R.drawable.icon_app_money, R.string.growth_app_money_title, R.string.growth_app_money_content)
        @JvmField
        val todoListApp = GrowthAppBean("com.caldazo.money.task.todo.list.meow", R.drawable.bg_task_done, R.drawable.icon_app_todo, R.string.growth_app_todo_title, R.string.growth_app_todo_content)
        @JvmField
        val habitGoalApp = GrowthAppBean("com.caldazo.meow.habit.goal", R.drawable.bg_strengthen, R.drawable.icon_app_goal, R.string.growth_app_goal_title, R.string.growth_app_goal_content)
        @JvmField
        val moodDiaryApp = GrowthAppBean("com.caldazo.meow.mood.diary", R.drawable.bg_routine, R.drawable.icon_app_mood, R.string.growth_app_mood_title, R.string.growth_app_mood_content)
        @JvmField
        val whiteNoiseApp = GrowthAppBean("com.caldazo.whitenoise.relax.night.sleep.meow", R.drawable.bg_white_noise, R.drawable.icon_app_white, R.string.growth_app_white_title, R.string.growth_app_white_content)
        @JvmField
        val marvelApp = GrowthAppBean("com.caldazo.marvel", R.drawable.bg_hardware, R.drawable.icon_app_marvel, R.string.growth_app_marvel_title, R.string.growth_app_marvel_content)
        @JvmField
        val starkApp = GrowthAppBean("com.caldazo.stark", R.drawable.bg_mecha, R.drawable.icon_app_mecha, R.string.growth_app_mecha_title, R.string.growth_app_mecha_content)
        @JvmField
        val crosshairApp = GrowthAppBean("com.caldazo.crosshair.aim.fps.game", R.drawable.bg_crosshair, R.drawable.icon_app_crosshair, R.string.title_crosshair, R.string.tip_crosshair)
        @JvmField
        val flipClockApp = GrowthAppBean("com.caldazo.only.flip.clock", R.drawable.bg_clock, R.drawable.icon_app_clock, R.string.growth_app_clock_title, R.string.growth_app_clock_content)
    }
}
