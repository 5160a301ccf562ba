package com.caldazo.walkr.view

import android.annotation.SuppressLint
import androidx.recyclerview.widget.RecyclerView
import com.caldazo.walkr.presenter.PresenterHolder
import model.Model

/**
 * A list of Models, headers first; each row's view type is its Model.type, and its holder binds
 * all its presenters to the Model.
 */
@SuppressLint("NotifyDataSetChanged")
abstract class BaseRecyclerAdapter : RecyclerView.Adapter<PresenterHolder>() {
    val headers = ArrayList<Model>()
    val data: MutableList<Model> = ArrayList()
    val items get() = data
    /** Holders bound now; a detached list unbinds them (WRecyclerView). */
    val attachedHolders = HashSet<PresenterHolder>()

    fun setData(list: List<Model>) {
        val rows = ArrayList(list)
        data.clear()
        data.addAll(rows)
        notifyDataSetChanged()
    }

    fun setItems(list: List<Model>) = setData(list)

    fun getItem(position: Int) = if (position < headers.size) headers[position] else data[position - headers.size]

    fun isHeaderOrFooter(position: Int) = position < headers.size || position >= headers.size + data.size

    override fun getItemCount() = headers.size + data.size

    override fun getItemViewType(position: Int) = getItem(position).type

    /** A holder bound again first lets go of its previous row. */
    override fun onBindViewHolder(holder: PresenterHolder, position: Int) {
        if (!attachedHolders.add(holder)) holder.unbindAll()
        holder.bindAll(getItem(position))
    }

    override fun onViewRecycled(holder: PresenterHolder) {
        attachedHolders.remove(holder)
        holder.unbindAll()
    }
}
