package com.caldazo.disney.presenter.timer

import com.caldazo.disney.config.Config

/**
 * 发送暂停计时事件
 */
suspend fun emitTimerPause() {
    // Only the "TIMER_PAUSE" string is sent. Collectors on languageFlow decide what it means.
    Config.languageFlow.emit("TIMER_PAUSE")
}
