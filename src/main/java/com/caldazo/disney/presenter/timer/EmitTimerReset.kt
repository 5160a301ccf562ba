package com.caldazo.disney.presenter.timer

import com.caldazo.disney.config.Config

/**
 * 发送重置计时事件，并把总时长清零
 */
suspend fun emitTimerReset() {
    // The reset event goes out first. Total zero is emitted after it.
    Config.timerEventFlow.emit("TIMER_RESET")

    // Observers of timerTotalFlow treat the value as a total in milliseconds, so 0L clears the
    // displayed duration.
    Config.timerTotalFlow.emit(0L)
}
