/*
 * Publishes the presenter's current total, in milliseconds, on the shared total flow.
 */
package com.caldazo.disney.presenter.timer

import com.caldazo.disney.config.Config

suspend fun emitKeyboardTotal(presenter: TimerPresenter) {
    Config.timerTotalFlow.emit(presenter.totalMillis)
}
