package com.caldazo.disney.presenter.timer

import com.caldazo.disney.config.Config

/**
 * 发送暂停计时事件
 */
suspend fun emitTimerPause() {
    // Only the "TIMER_PAUSE" string is sent. Collectors on timerEventFlow decide what it means.
    Config.timerEventFlow.emit("TIMER_PAUSE")
}
