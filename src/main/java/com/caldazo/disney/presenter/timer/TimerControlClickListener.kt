/*
 * Handles taps on the timer's start/pause and reset controls and on its number keypad, writing the
 * results straight into a TimerPresenter's shared fields and views. The mode given at construction
 * picks the branch, and the tapped view's id picks the action, so one instance serves several
 * buttons. Each action updates the presenter at once and launches the matching TimerManager call
 * on the activity's lifecycleScope.
 */
package com.caldazo.disney.presenter.timer

import android.view.View
import android.view.animation.AnimationUtils
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.util.ViewHideListener
import com.caldazo.disney.R
import com.caldazo.disney.manager.TimerManager
import app.util.TimeFormatter
import kotlinx.coroutines.launch

class TimerControlClickListener(
    val presenter: TimerPresenter,
    val mode: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Mode 0 serves control_start and control_reset. Any other mode is handled as the keypad,
        // which is how TimerPresenter uses 0 and 1.
        when (mode) {
            0 -> {
                if (view.id == R.id.control_start) {
                    // With no time set, a start tap is ignored entirely and running is not
                    // toggled.
                    if (presenter.totalMillis != 0L) {
                        if (presenter.running) {
                            // TimerManager is updated in a coroutine, while the icon and second
                            // hand change at once without waiting for that call.
                            presenter.activity.lifecycleScope.launch { TimerManager.pause() }
                            presenter.iconStart.setImageResId(R.drawable.ic_play)
                            presenter.secondAnimator.pause()
                        } else {
                            presenter.activity.lifecycleScope.launch { TimerManager.start() }
                            presenter.iconStart.setImageResId(R.drawable.ic_pause)
                            presenter.secondAnimator.start()
                            // Starting plays card_hide on the quick-time and keypad cards when
                            // they are showing, and card_show on the focus button when it is
                            // hidden.
                            if (presenter.quickContainer.isVisible) {
                                presenter.quickContainer.isVisible = true
                                val animation = AnimationUtils.loadAnimation(presenter.quickContainer.context, R.anim.card_hide)
                                animation.setAnimationListener(ViewHideListener(presenter.quickContainer))
                                presenter.quickContainer.startAnimation(animation)
                            }
                            if (presenter.keyboardContainer.isVisible) {
                                presenter.keyboardContainer.isVisible = true
                                val animation = AnimationUtils.loadAnimation(
                                    presenter.keyboardContainer.context,
                                    R.anim.card_hide
                                )
                                animation.setAnimationListener(ViewHideListener(presenter.keyboardContainer))
                                presenter.keyboardContainer.startAnimation(animation)
                            }
                            if (!presenter.focusButton.isVisible) {
                                presenter.focusButton.isVisible = true
                                presenter.focusButton.startAnimation(
                                    AnimationUtils.loadAnimation(
                                        presenter.focusButton.context,
                                        R.anim.card_show
                                    )
                                )
                            }
                        }
                        // Toggled last, after the branch above has read the old value to choose
                        // between pause and start.
                        presenter.running = !presenter.running
                    }
                } else if (view.id == R.id.control_reset) {
                    // The presenter's views and fields are reset before TimerManager.reset is
                    // launched, whether or not a time was set or the timer was running.
                    presenter.resetTimer()
                    presenter.activity.lifecycleScope.launch { TimerManager.reset() }
                }
            }
            else -> {
                if (view.id == R.id.timer_keypad_del) {
                    // Integer division drops the last digit, so 1234 becomes 123, and 0 stays 0.
                    // Delete comes before the six-digit check, so it always works.
                    presenter.inputDigits /= 10
                } else {
                    // no more than six digits can be entered
                    if (presenter.inputDigits >= 100_000) return
                    // Each digit key shifts the number one place left and adds the digit, so 12
                    // followed by key 5 gives 125. At 123456 the early return ignores the key and
                    // also skips recomputing the total.
                    if (view.id == R.id.timer_keypad_0) {
                        presenter.inputDigits *= 10
                    } else if (view.id == R.id.timer_keypad_1) {
                        presenter.inputDigits *= 10
                        presenter.inputDigits += 1
                    } else if (view.id == R.id.timer_keypad_2) {
                        presenter.inputDigits *= 10
                        presenter.inputDigits += 2
                    } else if (view.id == R.id.timer_keypad_3) {
                        presenter.inputDigits *= 10
                        presenter.inputDigits += 3
                    } else if (view.id == R.id.timer_keypad_4) {
                        presenter.inputDigits *= 10
                        presenter.inputDigits += 4
                    } else if (view.id == R.id.timer_keypad_5) {
                        presenter.inputDigits *= 10
                        presenter.inputDigits += 5
                    } else if (view.id == R.id.timer_keypad_6) {
                        presenter.inputDigits *= 10
                        presenter.inputDigits += 6
                    } else if (view.id == R.id.timer_keypad_7) {
                        presenter.inputDigits *= 10
                        presenter.inputDigits += 7
                    } else if (view.id == R.id.timer_keypad_8) {
                        presenter.inputDigits *= 10
                        presenter.inputDigits += 8
                    } else if (view.id == R.id.timer_keypad_9) {
                        presenter.inputDigits *= 10
                        presenter.inputDigits += 9
                    }
                }
                // the entered digits are read as HHMMSS
                val second = (presenter.inputDigits % 100).toInt()
                // Example: inputDigits 13005 gives second 5, minute 130 % 100 = 30 and hour 1.
                val minute = (presenter.inputDigits / 100 % 100).toInt()
                val hour = (presenter.inputDigits / 10000 % 100).toInt()
                // For that example the total is 5000 + 1800000 + 3600000 = 5405000 ms. The fields
                // are not capped at 59, so a trailing 99 adds 99 seconds.
                presenter.totalMillis = 1000L * second + 60000L * minute + 3600000L * hour
                presenter.totalView.text = TimeFormatter.formatHms(hour, minute, second)
                // The lambda reads presenter.totalMillis when the coroutine body runs, not when
                // launch is called. Every keypad tap, including delete, pushes the new total this
                // way.
                presenter.activity.lifecycleScope.launch { TimerManager.setTotal(presenter.totalMillis) }
            }
        }
    }
}
