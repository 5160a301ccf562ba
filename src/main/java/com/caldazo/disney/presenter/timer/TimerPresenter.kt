/*
 * Drives the countdown timer screen on top of ClockPresenter. bind looks up the views, attaches
 * shared click listeners, restores the last saved timer state from AppPrefs and then subscribes to
 * the timer flows. The fields running, totalMillis and inputDigits, along with the looked-up
 * views, are state shared with TimerControlClickListener, which reads and writes them directly.
 * bind must run before any other method here, because the lateinit views are only assigned there.
 * resetTimer and updateTotal are the shared routes for returning the display to zero and for
 * showing a time.
 */
package com.caldazo.disney.presenter.timer

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import app.clock3.ClockPresenter
import app.theme3.ThemeManager
import app.util.ViewHideListener
import com.caldazo.disney.R
import com.caldazo.disney.config.Config
import com.caldazo.disney.manager.TimerManager
import com.caldazo.walkr.theme.ThemeCardLayout
import com.caldazo.walkr.theme.ThemeCircleLayout
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeTextView
import app.util.TimeFormatter
import model.Model
import util.AppPrefs

class TimerPresenter : ClockPresenter() {

    /**
     * True while the countdown plays. The start button reads it to choose between pause and start,
     * and bind restores it from the saved state.
     */
    var running = false
    /**
     * Time shown on the display, in milliseconds. Keypad entry sets it to the entered total and
     * updateTotal to the value passed in. While it is zero, the start button does nothing.
     */
    var totalMillis = 0L
    /**
     * Keypad input as a decimal number read as HHMMSS, at most six digits. resetTimer clears it,
     * and bind leaves it untouched.
     */
    var inputDigits = 0L

    lateinit var totalView: TextView
    lateinit var iconStart: ThemeIcon
    lateinit var quickContainer: View
    lateinit var keyboardContainer: View
    lateinit var focusButton: View
    lateinit var quick15Card: ThemeCardLayout
    lateinit var quick15Circle: ThemeCircleLayout
    lateinit var quick15Text: ThemeTextView
    lateinit var quick15Minutes: ThemeTextView
    lateinit var quick30Card: ThemeCardLayout
    lateinit var quick30Circle: ThemeCircleLayout
    lateinit var quick30Text: ThemeTextView
    lateinit var quick30Minutes: ThemeTextView
    lateinit var quick45Card: ThemeCardLayout
    lateinit var quick45Circle: ThemeCircleLayout
    lateinit var quick45Text: ThemeTextView
    lateinit var quick45Minutes: ThemeTextView
    lateinit var quick60Card: ThemeCardLayout
    lateinit var quick60Circle: ThemeCircleLayout
    lateinit var quick60Text: ThemeTextView
    lateinit var quick60Minutes: ThemeTextView
    lateinit var quick90Card: ThemeCardLayout
    lateinit var quick90Circle: ThemeCircleLayout
    lateinit var quick90Text: ThemeTextView
    lateinit var quick90Minutes: ThemeTextView
    lateinit var keyboardCard: ThemeCardLayout

    /**
     * Each listener is created once and shared by every view it is attached to in bind. The Int
     * picks the listener's mode.
     */
    private val keyboardCardListener = TimerCardClickListener(this, 1)
    private val quickMenuListener = TimerCardClickListener(this, 2)
    private val settingsClickListener = NavClickListener(0)
    private val keyboardToggleListener = NavClickListener(1)
    /**
     * Mode 1 sends taps into the keypad branch of TimerControlClickListener, and mode 0 sends them
     * into the start/reset branch.
     */
    private val keypadListener = TimerControlClickListener(this, 1)
    private val quickCardListener = TimerCardClickListener(this, 0)
    private val controlListener = TimerControlClickListener(this, 0)

    /**
     * super.bind runs first, before rootView is used for the lookups below.
     */
    override fun bind(model: Model?) {
        super.bind(model)
        totalView = rootView.findViewById(R.id.clock_display)
        iconStart = rootView.findViewById(R.id.control_start_icon)
        quickContainer = rootView.findViewById(R.id.timer_quick_container)
        keyboardContainer = rootView.findViewById(R.id.timer_keyboard_container)
        focusButton = rootView.findViewById(R.id.timer_focus)
        quick15Card = rootView.findViewById(R.id.quick_card_15)
        quick30Card = rootView.findViewById(R.id.quick_card_30)
        quick45Card = rootView.findViewById(R.id.quick_card_45)
        quick60Card = rootView.findViewById(R.id.quick_card_60)
        quick90Card = rootView.findViewById(R.id.quick_card_90)
        keyboardCard = rootView.findViewById(R.id.quick_card_keyboard)
        quick15Circle = rootView.findViewById(R.id.quick_circle_15)
        quick30Circle = rootView.findViewById(R.id.quick_circle_30)
        quick45Circle = rootView.findViewById(R.id.quick_circle_45)
        quick60Circle = rootView.findViewById(R.id.quick_circle_60)
        quick90Circle = rootView.findViewById(R.id.quick_circle_90)
        quick15Text = rootView.findViewById(R.id.quick_txt_15)
        quick30Text = rootView.findViewById(R.id.quick_txt_30)
        quick45Text = rootView.findViewById(R.id.quick_txt_45)
        quick60Text = rootView.findViewById(R.id.quick_txt_60)
        quick90Text = rootView.findViewById(R.id.quick_txt_90)
        quick15Minutes = rootView.findViewById(R.id.quick_minutes_15)
        quick30Minutes = rootView.findViewById(R.id.quick_minutes_30)
        quick45Minutes = rootView.findViewById(R.id.quick_minutes_45)
        quick60Minutes = rootView.findViewById(R.id.quick_minutes_60)
        quick90Minutes= rootView.findViewById(R.id.quick_minutes_90)
        // control_reset and control_start share controlListener, which tells them apart by view
        // id.
        rootView.findViewById<View>(R.id.control_reset).setOnClickListener(controlListener)
        rootView.findViewById<View>(R.id.bottom_bar_setting).setOnClickListener(settingsClickListener)
        rootView.findViewById<View>(R.id.control_start).setOnClickListener(controlListener)

        rootView.findViewById<View>(R.id.quick_card_15).setOnClickListener(quickCardListener)
        rootView.findViewById<View>(R.id.quick_card_30).setOnClickListener(quickCardListener)
        rootView.findViewById<View>(R.id.quick_card_45).setOnClickListener(quickCardListener)
        rootView.findViewById<View>(R.id.quick_card_60).setOnClickListener(quickCardListener)
        rootView.findViewById<View>(R.id.quick_card_90).setOnClickListener(quickCardListener)
        rootView.findViewById<View>(R.id.quick_card_keyboard).setOnClickListener(keyboardCardListener)
        rootView.findViewById<View>(R.id.timer_keyboard_toggle).setOnClickListener(quickMenuListener)
        rootView.findViewById<View>(R.id.timer_focus).setOnClickListener(keyboardToggleListener)

        // The ten digit keys and delete all share keypadListener, which also tells them apart by
        // view id.
        rootView.findViewById<View>(R.id.timer_keypad_1).setOnClickListener(keypadListener)
        rootView.findViewById<View>(R.id.timer_keypad_2).setOnClickListener(keypadListener)
        rootView.findViewById<View>(R.id.timer_keypad_3).setOnClickListener(keypadListener)
        rootView.findViewById<View>(R.id.timer_keypad_4).setOnClickListener(keypadListener)
        rootView.findViewById<View>(R.id.timer_keypad_5).setOnClickListener(keypadListener)
        rootView.findViewById<View>(R.id.timer_keypad_6).setOnClickListener(keypadListener)
        rootView.findViewById<View>(R.id.timer_keypad_7).setOnClickListener(keypadListener)
        rootView.findViewById<View>(R.id.timer_keypad_8).setOnClickListener(keypadListener)
        rootView.findViewById<View>(R.id.timer_keypad_9).setOnClickListener(keypadListener)
        rootView.findViewById<View>(R.id.timer_keypad_0).setOnClickListener(keypadListener)
        rootView.findViewById<View>(R.id.timer_keypad_del).setOnClickListener(keypadListener)
        // In the package com.caldazo.baymax the settings button is set to GONE, which also frees
        // its space in the layout.
        if (rootView.context.packageName == "com.caldazo.baymax") {
            rootView.findViewById<View>(R.id.bottom_bar_setting).visibility = View.GONE
        }

        applyQuickColors()

        // A null AppPrefs.sp or a missing key falls back to 0 and TIMER_STATE_INIT, which restores
        // an idle timer showing zero.
        val total = AppPrefs.sp?.getLong("KEY_TIMER_TOTAL", 0L) ?: 0L
        val progress = AppPrefs.sp?.getLong("KEY_TIMER_PROGRESS", 0L) ?: 0L
        // Remaining time is the saved total minus the saved progress, so a total of 600000 and
        // progress of 120000 leave 480000 ms.
        var timerProgress = total - progress
        when (AppPrefs.sp?.getString("KEY_TIMER_STATE", "TIMER_STATE_INIT") ?: "TIMER_STATE_INIT") {
            "TIMER_STATE_RUNNING" -> {
                val cursor = AppPrefs.sp?.getLong("KEY_TIMER_CURSOR", 0L) ?: 0L
                // A running timer also loses the time passed since the saved cursor, so 30000 ms
                // later the 480000 becomes 450000. A missing cursor reads as 0, so the whole
                // current epoch time is subtracted and the timer resets.
                timerProgress -= System.currentTimeMillis() - cursor
                // At or below zero only resetTimer runs, which changes the presenter but makes no
                // TimerManager call.
                if (timerProgress <= 0) {
                    resetTimer()
                } else {
                    running = true
                    iconStart.setImageResId(R.drawable.ic_pause)
                    secondAnimator.start()
                    // isInvisible hides the cards but keeps their layout space, unlike isVisible =
                    // false, which would set GONE.
                    quickContainer.isInvisible = true
                    keyboardContainer.isInvisible = true
                    focusButton.isVisible = true
                    // 0.006 degrees per millisecond, starting from the 12 o'clock position
                    clockSecond.rotation = progress * 0.006f - 90
                    updateTotal(timerProgress)
                }
            }
            "TIMER_STATE_PAUSING" -> {
                running = false
                iconStart.setImageResId(R.drawable.ic_play)
                secondAnimator.pause()
                quickContainer.isInvisible = true
                keyboardContainer.isInvisible = true
                focusButton.isVisible = true
                // Example: a saved progress of 15000 ms gives 90 - 90 = 0 degrees, a quarter turn
                // on from 12 o'clock.
                clockSecond.rotation = progress * 0.006f - 90
                updateTotal(timerProgress)
            }
            else -> {
                running = false
                iconStart.setImageResId(R.drawable.ic_play)
                secondAnimator.pause()
                quickContainer.isVisible = true
                keyboardContainer.isInvisible = true
                focusButton.isInvisible = true
                clockSecond.rotation = progress * 0.006f - 90
                updateTotal(timerProgress)
            }
        }

        // Shadow opacity follows the current dark mode, and onThemeChanged repeats this when the
        // theme changes.
        updateCardShadows()

        // timerRemainingFlow carries the remaining time and timerEventFlow the TIMER_DONE signal.
        observe(Config.timerRemainingFlow, TimerCallbackListener(this, 0))
        // Both observers are registered only after the views and the restored state are set up.
        observe(Config.timerEventFlow, TimerCallbackListener(this, 1))
    }

    /**
     * isClockChanged is not used, so the shadows are refreshed on every theme change.
     */
    override fun onThemeChanged(isClockChanged: Boolean) {
        updateShadow()
        updateCardShadows()
    }

    fun updateCardShadows() {
        // Dark mode passes the larger value, 0x33000000 rather than 0x0d000000, to every quick
        // card and to the keyboard card.
        val shadowOpacity = if (ThemeManager.darkMode) 0x33000000 else 0x0d000000
        quick15Card.setShadowOpacity(shadowOpacity)
        quick30Card.setShadowOpacity(shadowOpacity)
        quick45Card.setShadowOpacity(shadowOpacity)
        quick60Card.setShadowOpacity(shadowOpacity)
        quick90Card.setShadowOpacity(shadowOpacity)
        keyboardCard.setShadowOpacity(shadowOpacity)
    }

    /**
     * Overrides the clock's second-hand update. TimerManager.accumulate runs first, so
     * progressTime is current when it is read. Example: a progressTime of 45000 gives 270 - 90 =
     * 180 degrees.
     */
    override fun updateSecondHand() {
        TimerManager.accumulate()
        clockSecond.rotation = TimerManager.progressTime * 0.006f - 90
    }

    /**
     * Puts every quick card, circle and label back to fixed colour modes. Both bind and resetTimer
     * call it, so any mode change made elsewhere is undone there.
     */
    fun applyQuickColors() {
        quick15Card.setColorMode(0)
        quick30Card.setColorMode(0)
        quick45Card.setColorMode(0)
        quick60Card.setColorMode(0)
        quick90Card.setColorMode(0)

        quick15Circle.setColorMode(1)
        quick30Circle.setColorMode(1)
        quick45Circle.setColorMode(1)
        quick60Circle.setColorMode(1)
        quick90Circle.setColorMode(1)

        quick15Text.setColorMode(5)
        quick30Text.setColorMode(5)
        quick45Text.setColorMode(5)
        quick60Text.setColorMode(5)
        quick90Text.setColorMode(5)

        quick15Minutes.setColorMode(5)
        quick30Minutes.setColorMode(5)
        quick45Minutes.setColorMode(5)
        quick60Minutes.setColorMode(5)
        quick90Minutes.setColorMode(5)
    }

    /**
     * Returns the screen to idle. It clears the input and the total, and shows the quick-time
     * cards with card_show if they are hidden. It runs card_hide on the keypad and focus button if
     * they are shown, then sets the play icon and pauses the second hand. It makes no TimerManager
     * call, so the reset button launches TimerManager.reset itself.
     */
    fun resetTimer() {
        running = false
        inputDigits = 0L
        updateTotal(0)
        if (!quickContainer.isVisible) {
            quickContainer.isVisible = true
            quickContainer.startAnimation(AnimationUtils.loadAnimation(quickContainer.context, R.anim.card_show))
        }
        if (keyboardContainer.isVisible) {
            keyboardContainer.isVisible = true
            val animation = AnimationUtils.loadAnimation(keyboardContainer.context, R.anim.card_hide)
            animation.setAnimationListener(ViewHideListener(keyboardContainer))
            keyboardContainer.startAnimation(animation)
        }
        if (focusButton.isVisible) {
            focusButton.isVisible = true
            val animation = AnimationUtils.loadAnimation(focusButton.context, R.anim.card_hide)
            animation.setAnimationListener(ViewHideListener(focusButton))
            focusButton.startAnimation(animation)
        }
        iconStart.setImageResId(R.drawable.ic_play)
        secondAnimator.pause()
        // -90 degrees is what the rotation formula gives for zero progress, the 12 o'clock start.
        clockSecond.rotation = -90f
        applyQuickColors()
    }

    /**
     * Keeps totalMillis and the displayed text in step. bind passes the restored remaining time
     * here, so a non-zero value lets start proceed.
     */
    fun updateTotal(millis: Long) {
        totalMillis = millis
        totalView.text = TimeFormatter.formatDuration(totalMillis)
    }

}
