package com.caldazo.walkr.presenter

import android.view.View
import androidx.core.view.p_2
import model.Model

/**
 * view and pContext are lateinit and are set by PresenterBinder.addPresenter; reading either
 * before that throws.
 */
abstract class Presenter {
    lateinit var view: View
    lateinit var pContext: p_2
    val items = arrayListOf<Any>()

    abstract fun bind(model: Model)

    open fun onRecycle() {}
}
