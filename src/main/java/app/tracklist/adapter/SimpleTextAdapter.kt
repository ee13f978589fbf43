/*
 * Shows a list of strings in a RecyclerView, one simple_text row per item, and reports row clicks
 * to an optional listener with the clicked view and its position. Replacing the list or clearing
 * it rebinds every row.
 */
package app.tracklist.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import solnoto.net.huawei.R

/**
 * Data adapter for displaying a list of simple texts.
 */
class SimpleTextAdapter(items: MutableList<String>) :
    RecyclerView.Adapter<SimpleTextAdapter.TextViewHolder>() {

    var items: MutableList<String> = items
        set(value) {
            field = value
            // Only assigning a new list notifies the adapter; changing the current list in place
            // does not, apart from clear().
            notifyDataSetChanged()
        }

    var onItemClickListener: OnItemClickListener? = null
        inner class TextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            val textView: TextView = itemView.findViewById(android.R.id.text1)
            init {
                // layoutPosition is read at click time, so it gives the row's current place rather
                // than the place it was bound at; with no listener set, the click is ignored.
                itemView.setOnClickListener { onItemClickListener?.onItemClick(itemView, layoutPosition) }
            }
        }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: TextViewHolder, position: Int) {
        holder.textView.text = items.get(position)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextViewHolder {
        val view: View = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.simple_text, parent, false)
        return TextViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }
}
