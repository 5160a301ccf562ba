package com.caldazo.walkr.presenter

/**
 * Presenters bound together, in insertion order.
 */
class PresenterGroup(presenter: Presenter) {
    val presenters = mutableListOf(presenter)
}
