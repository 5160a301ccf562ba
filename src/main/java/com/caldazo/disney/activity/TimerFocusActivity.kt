/*
 * Shows the timer dial on a themed screen and keeps the display on while this window is visible.
 * The dial's presenter is bound in onCreate and unbound in onDestroy.
 */
package com.caldazo.disney.activity

import android.os.Bundle
import android.view.View
import android.view.WindowManager

import com.caldazo.disney.R
import com.caldazo.disney.presenter.timer.TimerDialPresenter
import com.caldazo.walkr.base.ThemeActivity
import com.caldazo.walkr.presenter.PresenterHolder

import app.theme3.ThemeManager

/**
 * 计时专注页面，显示期间保持屏幕常亮
 */
class TimerFocusActivity : ThemeActivity() {
    var presenter: PresenterHolder? = null
    override fun getLayoutId() = R.layout.activity_timer_focus
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The flag belongs to this activity's window only, so it stops applying when the window
        // goes away.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val rootView = findViewById<View>(R.id.root_layout)
        val holder = PresenterHolder(rootView)
        presenter = holder
        holder.add(TimerDialPresenter())
        // bind is called only after the presenter has been added, so the dial presenter is bound
        // too.
        holder.bind(null)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The safe call skips the unbind when onCreate never set the holder.
        presenter?.unbind()
    }

    override fun getStatusBarColor() = ThemeManager.backgroundColor

    override fun getToolbarColor() = ThemeManager.backgroundColor
}
