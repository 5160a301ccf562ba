/*
 * Shows a countdown timer on a clock face. bind looks up the views, wires every button to shared
 * click listeners and restores the saved timer state from AppPrefs. In the running state, the time
 * elapsed since the stored cursor is subtracted, so the display catches up on time spent away, and
 * the timer resets if nothing remains. Afterwards, TIMER_UPDATE events drive the digits, a
 * TIMER_DONE event opens TimerDoneActivity and resets, and updateSecondHand turns the hand from
 * TimerManager2's progress. The EventBus registration made in bind is undone in onRecycle, so the
 * two calls must stay paired.
 */
package timer

import android.content.Intent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import app.event.EventMessage
import app.presenter.clock.SecondHandPresenter
import prefs.AppPrefs
import eventbus.EventBus
import com.caldazo.baymax.R
import com.caldazo.disney.activity.TimerDoneActivity
import com.caldazo.disney.helper.EventMsg
import com.caldazo.disney.manager.TimerManager2
import com.caldazo.walkr.theme.ThemeCardLayout
import com.caldazo.walkr.theme.ThemeCircleLayout
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.util.HideOnAnimationEnd
import drawable.Theme
import listener.SwitchClickListener
import model.Model

class TimerFragment: SecondHandPresenter() {

    lateinit var totalView: TextView
    lateinit var iconStart: ThemeIcon
    lateinit var quickContainer: View
    lateinit var keyboardContainer: View
    lateinit var focusButton: View

    /**
     * The five quick cards each come with a circle and two text views, and all five sets are
     * styled together by resetQuickButtons.
     */
    lateinit var quick_15: ThemeCardLayout
    lateinit var quick_30: ThemeCardLayout
    lateinit var quick_45: ThemeCardLayout
    lateinit var quick_60: ThemeCardLayout
    lateinit var quick_90: ThemeCardLayout
    lateinit var quick_keyboard: ThemeCardLayout
    lateinit var quick_15_num: ThemeCircleLayout
    lateinit var quick_30_num: ThemeCircleLayout
    lateinit var quick_45_num: ThemeCircleLayout
    lateinit var quick_60_num: ThemeCircleLayout
    lateinit var quick_90_num: ThemeCircleLayout
    lateinit var quick_15_text: ThemeTextView
    lateinit var quick_30_text: ThemeTextView
    lateinit var quick_45_text: ThemeTextView
    lateinit var quick_60_text: ThemeTextView
    lateinit var quick_90_text: ThemeTextView
    lateinit var quick_15_minutes: ThemeTextView
    lateinit var quick_30_minutes: ThemeTextView
    lateinit var quick_45_minutes: ThemeTextView
    lateinit var quick_60_minutes: ThemeTextView
    lateinit var quick_90_minutes: ThemeTextView

    /**
     * True only while a countdown is shown as running; set by bind when it restores state and
     * cleared by resetTimer.
     */
    var running = false
    /**
     * The last value passed to updateDisplay, so it mirrors the digits on screen.
     */
    var displayTime = 0L
    /**
     * Cleared by resetTimer.
     */
    var pausedTime = 0L

    /**
     * super.bind runs first, before any lookup below reads view; the lateinit fields above stay
     * unset until this method has run.
     */
    override fun bind(data: Model) {
        super.bind(data)
        totalView = view.findViewById(R.id.total_time)
        iconStart = view.findViewById(R.id.start_icon)
        quickContainer = view.findViewById(R.id.quick_container)
        keyboardContainer = view.findViewById(R.id.keyboard_container)
        focusButton = view.findViewById(R.id.focus_button)

        quick_15 = view.findViewById(R.id.quick_15)
        quick_30 = view.findViewById(R.id.quick_30)
        quick_45 = view.findViewById(R.id.quick_45)
        quick_60 = view.findViewById(R.id.quick_60)
        quick_90 = view.findViewById(R.id.quick_90)
        quick_keyboard = view.findViewById(R.id.quick_keyboard)
        quick_15_num = view.findViewById(R.id.quick_15_num)
        quick_30_num = view.findViewById(R.id.quick_30_num)
        quick_45_num = view.findViewById(R.id.quick_45_num)
        quick_60_num = view.findViewById(R.id.quick_60_num)
        quick_90_num = view.findViewById(R.id.quick_90_num)
        quick_15_text = view.findViewById(R.id.quick_15_text)
        quick_30_text = view.findViewById(R.id.quick_30_text)
        quick_45_text = view.findViewById(R.id.quick_45_text)
        quick_60_text = view.findViewById(R.id.quick_60_text)
        quick_90_text = view.findViewById(R.id.quick_90_text)
        quick_15_minutes = view.findViewById(R.id.quick_15_minutes)
        quick_30_minutes = view.findViewById(R.id.quick_30_minutes)
        quick_45_minutes = view.findViewById(R.id.quick_45_minutes)
        quick_60_minutes = view.findViewById(R.id.quick_60_minutes)
        quick_90_minutes = view.findViewById(R.id.quick_90_minutes)

        // The reset and start buttons share startListener, so that listener handles both clicks.
        view.findViewById<View>(R.id.reset_button).setOnClickListener(startListener)
        view.findViewById<View>(R.id.sound_button).setOnClickListener(soundListener)

        view.findViewById<View>(R.id.start_button).setOnClickListener(startListener)
        view.findViewById<View>(R.id.quick_15).setOnClickListener(quickListener)
        view.findViewById<View>(R.id.quick_30).setOnClickListener(quickListener)
        view.findViewById<View>(R.id.quick_45).setOnClickListener(quickListener)
        view.findViewById<View>(R.id.quick_60).setOnClickListener(quickListener)
        view.findViewById<View>(R.id.quick_90).setOnClickListener(quickListener)
        view.findViewById<View>(R.id.quick_keyboard).setOnClickListener(keyboardToggleListener)
        view.findViewById<View>(R.id.func_return).setOnClickListener(returnListener)
        view.findViewById<View>(R.id.focus_button).setOnClickListener(focusListener)
        // All ten number keys and the delete key share digitListener, so that one listener
        // receives every keypad click.
        view.findViewById<View>(R.id.num_0).setOnClickListener(digitListener)
        view.findViewById<View>(R.id.num_1).setOnClickListener(digitListener)
        view.findViewById<View>(R.id.num_2).setOnClickListener(digitListener)
        view.findViewById<View>(R.id.num_3).setOnClickListener(digitListener)
        view.findViewById<View>(R.id.num_4).setOnClickListener(digitListener)
        view.findViewById<View>(R.id.num_5).setOnClickListener(digitListener)
        view.findViewById<View>(R.id.num_6).setOnClickListener(digitListener)
        view.findViewById<View>(R.id.num_7).setOnClickListener(digitListener)
        view.findViewById<View>(R.id.num_8).setOnClickListener(digitListener)
        view.findViewById<View>(R.id.num_9).setOnClickListener(digitListener)
        view.findViewById<View>(R.id.func_delete).setOnClickListener(digitListener)

        // The sound button is hidden only when the host package name equals the one in this check.
        if (pContext.getContext().packageName.equals("com.caldazo.baymax")) {
            view.findViewById<View>(R.id.sound_button).visibility = View.GONE
        }

        // Puts the quick buttons into their base look before any saved state is applied.
        resetQuickButtons()

        // 初始化状态
        val total = AppPrefs.getLong("KEY_TIMER_TOTAL", 0)
        val progress = AppPrefs.getLong("KEY_TIMER_PROGRESS", 0)
        // Time left as of the last save, with total and progress in milliseconds; total 600000 and
        // progress 120000 give 480000.
        var remaining = total - progress
        
        val state = AppPrefs.getString("KEY_TIMER_STATE", "TIMER_STATE_INIT")
        if (state == "TIMER_STATE_RUNNING") {
            // 计时已在后台运行，恢复到前台显示
            val cursor = AppPrefs.getLong("KEY_TIMER_CURSOR", 0)
            // Time since the cursor was stored; if that was 30000 ms ago, remaining drops from
            // 480000 to 450000.
            val delta = System.currentTimeMillis() - cursor
            remaining -= delta
            
            // The countdown ran out while the screen was away, so the timer resets instead of
            // resuming.
            if (remaining <= 0L) {
                resetTimer()
            } else {
                // Running: the pause icon is shown, the second-hand animator is started, and only
                // the focus button stays visible.
                running = true
                iconStart.setIconRes(R.drawable.icon_pause)
                secondAnimator.start()
                quickContainer.visibility = View.INVISIBLE
                keyboardContainer.visibility = View.INVISIBLE
                focusButton.visibility = View.VISIBLE
                
                // one full turn of the second hand per minute of progress
                clockSecond.rotation = progress * 0.006f - 90
                updateDisplay(remaining)
            }
        } else {
            // Paused: no elapsed time is subtracted, so the display shows what was left when the
            // pause was saved.
            if (state == "TIMER_STATE_PAUSING") {
                running = false
                iconStart.setIconRes(R.drawable.icon_start)
                secondAnimator.pause()
                quickContainer.visibility = View.INVISIBLE
                keyboardContainer.visibility = View.INVISIBLE
                focusButton.visibility = View.VISIBLE
            } else {
                running = false
                iconStart.setIconRes(R.drawable.icon_start)
                secondAnimator.pause()
                quickContainer.visibility = View.VISIBLE
                keyboardContainer.visibility = View.INVISIBLE
                focusButton.visibility = View.INVISIBLE
            }
            clockSecond.rotation = progress * 0.006f - 90
            updateDisplay(remaining)
        }
        // Card colors are applied after the state is restored and again on every night-mode
        // change.
        updateCardColors()
        // Registered here and unregistered in onRecycle; a second bind without onRecycle in
        // between would register this instance again.
        EventBus.getDefault().register(this)
    }

    /**
     * Reapplies the background and the card colors so both follow the new mode.
     */
    override fun onNightModeChanged(nightMode: Boolean) {
        updateBackground()
        updateCardColors()
    }

    override fun onRecycle() {
        super.onRecycle()
        EventBus.getDefault().unregister(this)
    }

    /**
     * updateProgress is called before timerProgress is read, so the angle uses the value it
     * leaves; the formula matches the one used in bind.
     */
    override fun updateSecondHand() {
        TimerManager2.updateProgress()
        clockSecond.rotation = TimerManager2.timerProgress * 0.006f - 90
    }

    /**
     * Sets the card mode, the circle mode and the color index of the text and minutes views of all
     * five quick sets to one fixed look; the keyboard card is not touched.
     */
    fun resetQuickButtons() {
        quick_15.setMode(0)
        quick_30.setMode(0)
        quick_45.setMode(0)
        quick_60.setMode(0)
        quick_90.setMode(0)

        quick_15_num.setMode(1)
        quick_30_num.setMode(1)
        quick_45_num.setMode(1)
        quick_60_num.setMode(1)
        quick_90_num.setMode(1)

        quick_15_text.setColorIndex(5)
        quick_30_text.setColorIndex(5)
        quick_45_text.setColorIndex(5)
        quick_60_text.setColorIndex(5)
        quick_90_text.setColorIndex(5)

        quick_15_minutes.setColorIndex(5)
        quick_30_minutes.setColorIndex(5)
        quick_45_minutes.setColorIndex(5)
        quick_60_minutes.setColorIndex(5)
        quick_90_minutes.setColorIndex(5)
    }

    /**
     * Returns to the idle layout: the state flag is cleared, the time shows zero, the start icon
     * is shown, the animator is paused and the hand is at -90 degrees.
     */
    fun resetTimer() {
        running = false
        pausedTime = 0
        updateDisplay(0)
        // Fades the quick buttons in only when they are not already visible, so the animation is
        // not replayed.
        if (quickContainer.visibility != View.VISIBLE) {
            quickContainer.visibility = View.VISIBLE
            quickContainer.startAnimation(AnimationUtils.loadAnimation(quickContainer.context, R.anim.alpha_in))
        }
        // The keypad and the focus button fade out only if they are visible; HideOnAnimationEnd is
        // handed the view to act on when the fade ends.
        if (keyboardContainer.visibility == View.VISIBLE) {
            keyboardContainer.visibility = View.VISIBLE
            val animation = AnimationUtils.loadAnimation(keyboardContainer.context, R.anim.alpha_out)
            animation.setAnimationListener(HideOnAnimationEnd(keyboardContainer))
            keyboardContainer.startAnimation(animation)
        }
        if (focusButton.visibility == View.VISIBLE) {
            focusButton.visibility = View.VISIBLE
            val animation = AnimationUtils.loadAnimation(focusButton.context, R.anim.alpha_out)
            animation.setAnimationListener(HideOnAnimationEnd(focusButton))
            focusButton.startAnimation(animation)
        }
        iconStart.setIconRes(R.drawable.icon_start)
        secondAnimator.pause()
        clockSecond.rotation = -90f
        resetQuickButtons()
    }

    /**
     * Picks one of two color resources from Theme.nightMode and applies it to all six cards,
     * including the keyboard card.
     */
    fun updateCardColors() {
        if (Theme.nightMode) {
            quick_15.setCardColor(view.context.resources.getColor(R.color.black_20_transparency))
            quick_30.setCardColor(view.context.resources.getColor(R.color.black_20_transparency))
            quick_45.setCardColor(view.context.resources.getColor(R.color.black_20_transparency))
            quick_60.setCardColor(view.context.resources.getColor(R.color.black_20_transparency))
            quick_90.setCardColor(view.context.resources.getColor(R.color.black_20_transparency))
            quick_keyboard.setCardColor(view.context.resources.getColor(R.color.black_20_transparency))
        } else {
            quick_15.setCardColor(view.context.resources.getColor(R.color.black_5_transparency))
            quick_30.setCardColor(view.context.resources.getColor(R.color.black_5_transparency))
            quick_45.setCardColor(view.context.resources.getColor(R.color.black_5_transparency))
            quick_60.setCardColor(view.context.resources.getColor(R.color.black_5_transparency))
            quick_90.setCardColor(view.context.resources.getColor(R.color.black_5_transparency))
            quick_keyboard.setCardColor(view.context.resources.getColor(R.color.black_5_transparency))
        }
    }

    /**
     * Both the field and the text change together, so displayTime always matches what
     * AppPrefs.formatTime shows.
     */
    fun updateDisplay(time: Long) {
        displayTime = time
        totalView.text = AppPrefs.formatTime(time)
    }

    /**
     * Handles timer events from EventBus; any other event type is ignored.
     */
    fun onEventMainThread(event: EventMessage) {
        if (event.type == EventMsg.Type.TIMER_UPDATE) {
            // The payload must be a Long, since this cast throws on any other type.
            val value =event.data as Long
            updateDisplay(value)
        } else if (event.type == EventMsg.Type.TIMER_DONE) {
            // The done screen is started before the reset, and the reset then returns this view to
            // its idle layout.
            view.context.startActivity(Intent(view.context, TimerDoneActivity::class.java))
            resetTimer()
        }
    }

    /**
     * Each TimerClickListener is given this fragment and a number, and several buttons share one
     * instance, as in bind.
     */
    val returnListener = TimerClickListener(this, 1)
    val keyboardToggleListener = TimerClickListener(this, 3)
    val soundListener = SwitchClickListener(2)
    val focusListener = SwitchClickListener(1)
    val digitListener = TimerClickListener(this, 2)
    val quickListener = TimerClickListener(this, 4)
    val startListener = TimerClickListener(this, 0)
}
