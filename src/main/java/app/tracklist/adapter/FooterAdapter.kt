/*
 * Supplies a single loading-footer row that can be switched on and off, reporting either zero or
 * one item and notifying RecyclerView of the insert or removal at position 0.
 */
package app.tracklist.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.list.SimpleViewHolder
import solnoto.net.huawei.R

class FooterAdapter : RecyclerView.Adapter<SimpleViewHolder>() {
    private var visible = false

    /**
     * The count follows the visible flag, so it must change before any notify call.
     */
    override fun getItemCount(): Int = if (visible) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.list_load_page_footer, parent, false)
        return SimpleViewHolder(view)
    }

    /**
     * The footer layout has no data, so binding does nothing.
     */
    override fun onBindViewHolder(holder: SimpleViewHolder, position: Int) { }

    fun showFooter() {
        // The guard keeps repeated calls from sending an insert or remove that does not match the
        // count.
        if (!visible) {
            visible = true
            notifyItemInserted(0)
        }
    }

    fun hideFooter() {
        if (visible) {
            visible = false
            notifyItemRemoved(0)
        }
    }
}
