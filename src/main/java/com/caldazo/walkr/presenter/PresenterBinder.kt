package com.caldazo.walkr.presenter

import android.util.SparseArray
import android.view.View
import androidx.core.view.p_2
import androidx.lifecycle.s_2
import androidx.lifecycle.t_2
import kotlinx.coroutines.launch
import model.Model

/**
 * Attaches presenters to one view and binds or recycles all of them together.
 */
class PresenterBinder(val view: View) {

    val groups = SparseArray<PresenterGroup>()

    /**
     * Every presenter goes into group key 0. The first call creates that group and later calls
     * append to it, so presenters bind in insertion order.
     */
    fun addPresenter(presenter: Presenter) {
        presenter.view = view
        presenter.pContext = p_2(view, 1)
        val group = groups[0]
        if (group == null) {
            groups.put(0, PresenterGroup(presenter))
        } else {
            group.presenters.add(presenter)
        }
    }

    /**
     * Each presenter's bind runs directly. When pContext.b() is an s_2, bind runs again inside the
     * launched coroutine.
     */
    fun bindAll(model: Model) {
        for (i in 0 until groups.size()) {
            val group = groups.valueAt(i)
            for (presenter in group.presenters) {
                presenter.bind(model)
                when (presenter.pContext.b()) {
                    is s_2 -> {
                        t_2.e(presenter.pContext.a()).launch {
                            presenter.bind(model)
                        }
                    }
                }
            }
        }
    }

    /**
     * Items are cleared before onRecycle, so onRecycle always sees an empty list.
     */
    fun unbindAll() {
        for (i in 0 until groups.size()) {
            val group = groups.valueAt(i)
            for (presenter in group.presenters) {
                presenter.items.clear()
                presenter.onRecycle()
            }
        }
    }
}
