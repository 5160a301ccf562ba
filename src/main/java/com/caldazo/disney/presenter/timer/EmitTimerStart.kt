/*
 * Suspends until the start event string is emitted on the shared event flow.
 */
package com.caldazo.disney.presenter.timer

import com.caldazo.disney.config.Config

/**
 * 发送开始计时事件
 */
suspend fun emitTimerStart() {
    Config.timerEventFlow.emit("TIMER_START")
}
