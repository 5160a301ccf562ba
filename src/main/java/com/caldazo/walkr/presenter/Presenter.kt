package com.caldazo.walkr.presenter

import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import model.Model

/**
 * view and pContext are lateinit and are set by PresenterHolder.addPresenter; reading either
 * before that throws. jobs holds the jobs of observe(), cancelled when the holder unbinds.
 */
abstract class Presenter {
    @get:JvmName("getPresenterView")
    lateinit var view: View
    lateinit var pContext: PresenterHost
    val jobs = arrayListOf<Any>()
    val rootView: View get() = view
    val activity get() = pContext.activity()

    fun view() = view
    fun getView() = view
    fun rootView() = view
    fun itemView() = view
    fun host() = pContext
    fun holder() = pContext

    fun <T> observe(flow: Flow<T>, action: (T) -> Any?) {
        jobs.add(pContext.owner().lifecycleScope.launch { flow.collect { action(it) } })
    }

    abstract fun bind(model: Model?)

    open fun unbind() { onDestroy() }

    open fun onDestroy() {}

    open fun onRecycle() {}
}
