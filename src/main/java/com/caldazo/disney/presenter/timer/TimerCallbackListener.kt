/*
 * Callback given each emitted flow value: type 0 casts it to a Long total, any other type to a
 * String event, so a value of another class throws on the cast.
 */
package com.caldazo.disney.presenter.timer

import android.content.Intent
import com.caldazo.disney.activity.TimerDoneActivity

/**
 * type 0：更新总时长；其他：计时结束时打开结束页面并重置计时
 */
class TimerCallbackListener(
    val presenter: TimerPresenter,
    val type: Int
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (type) {
            0 -> presenter.updateTotal(value as Long)
            else -> if (value as String == "TIMER_DONE") {
                // Only TIMER_DONE acts here; the finish screen is started before the timer is
                // reset.
                presenter.getView().context.startActivity(Intent(presenter.getView().context, TimerDoneActivity::class.java))
                presenter.resetTimer()
            }
        }
        return kotlin.Unit
    }
}
