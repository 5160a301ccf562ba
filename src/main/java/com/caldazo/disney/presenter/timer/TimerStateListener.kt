/*
 * Flow callback for the dial: type 0 shows a Long remaining time, any other type finishes the
 * activity on a TIMER_DONE string.
 */
package com.caldazo.disney.presenter.timer

/**
 * type 0：更新剩余时间文本；其他：计时结束时关闭所在 Activity
 */
class TimerStateListener(
    val presenter: TimerDialPresenter,
    val type: Int
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (type) {
            0 -> presenter.updateTotalText(value as Long)
            else -> if (value as String == "TIMER_DONE") presenter.activity.finish()
        }
        return kotlin.Unit
    }
}
