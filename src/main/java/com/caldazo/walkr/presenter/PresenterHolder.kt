package com.caldazo.walkr.presenter

import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Job
import model.Model

/**
 * Attaches presenters to one view and binds or recycles all of them together; it is also the
 * list row holder of BaseRecyclerAdapter.
 */
class PresenterHolder(@JvmField val view: View) : RecyclerView.ViewHolder(view) {

    val groups = SparseArray<PresenterGroup>()

    /**
     * Every presenter goes into group key 0. The first call creates that group and later calls
     * append to it, so presenters bind in insertion order.
     */
    fun addPresenter(presenter: Presenter) {
        presenter.view = view
        presenter.pContext = PresenterHost(view)
        val group = groups[0]
        if (group == null) {
            groups.put(0, PresenterGroup(presenter))
        } else {
            group.presenters.add(presenter)
        }
    }

    fun add(presenter: Presenter) = addPresenter(presenter)

    fun bind(model: Model?) = bindAll(model)

    fun unbind() = unbindAll()

    /**
     * Each presenter's bind runs directly, once; its observe() calls collect in the lifecycle
     * owner's scope.
     */
    fun bindAll(model: Model?) {
        for (i in 0 until groups.size()) {
            val group = groups.valueAt(i)
            for (presenter in group.presenters) {
                presenter.bind(model)
            }
        }
    }

    /**
     * The observe jobs are cancelled and cleared before onRecycle, so onRecycle always
     * sees an empty list.
     */
    fun unbindAll() {
        for (i in 0 until groups.size()) {
            val group = groups.valueAt(i)
            for (presenter in group.presenters) {
                presenter.unbind()
                presenter.jobs.forEach { (it as? Job)?.cancel() }
                presenter.jobs.clear()
                presenter.onRecycle()
            }
        }
    }
}
