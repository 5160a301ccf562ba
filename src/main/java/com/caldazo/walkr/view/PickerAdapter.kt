package com.caldazo.walkr.view

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.caldazo.walkr.R
import com.caldazo.walkr.theme.ThemeTextView
import model.Model

/**
 * Rows of a NumberPickerView: blank header and footer rows around one row per value of
 * pair.first (a model's arg1 is the value index). Each row gets a TimeItemHighlighter in the
 * picker, which reports the selected row to pair.second.
 */
@SuppressLint("NotifyDataSetChanged")
class PickerAdapter(val pair: Pair<*, *>) : RecyclerView.Adapter<TimeHolder>() {
    val headers = mutableListOf<Model>()
    val footers = mutableListOf<Model>()
    val models = mutableListOf<Model>()

    fun setModels(list: List<Model>) {
        models.clear()
        models.addAll(list)
        notifyDataSetChanged()
    }

    fun getModel(position: Int): Model = when {
        position < headers.size -> headers[position]
        position < headers.size + models.size -> models[position - headers.size]
        else -> footers[position - headers.size - models.size]
    }

    override fun getItemCount() = headers.size + models.size + footers.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimeHolder {
        val picker = parent as NumberPickerView
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_picker_time, parent, false)
        if (picker.itemSize > 0) {
            view.layoutParams.height = picker.itemSize
        }
        val holder = TimeHolder(view, pair)
        picker.selectListeners.add(TimeItemHighlighter(holder))
        return holder
    }

    override fun onBindViewHolder(holder: TimeHolder, position: Int) {
        val index = getModel(position).arg1 as Int?
        holder.index = index ?: -1
        holder.highlighted = false
        val text = holder.itemView.findViewById<ThemeTextView>(R.id.hour_text)!!
        text.colorMode = 5
        // Header and footer rows stay blank; values show with two digits.
        text.text = if (index == null) "" else String.format("%02d", (pair.first as List<*>)[index])
    }
}
