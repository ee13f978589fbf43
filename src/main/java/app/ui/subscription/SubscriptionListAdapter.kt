/*
 * A RecyclerView adapter that shows each SubscriptionListItem's description in one inflated row.
 * setItems replaces the whole array and redraws every row.
 */
package app.ui.subscription

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import solnoto.net.huawei.R

class SubscriptionListAdapter : RecyclerView.Adapter<SubscriptionListAdapter.SubscriptionViewHolder>() {

    /**
     * Empty until setItems is called, so the list shows no rows at first.
     */
    private var items: Array<SubscriptionListItem> = arrayOf()

    override fun onBindViewHolder(holder: SubscriptionViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubscriptionViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val itemView = inflater.inflate(R.layout.subscription_list_item, parent, false)
        return SubscriptionViewHolder(itemView)
    }

    fun setItems(items: Array<SubscriptionListItem>) {
        this.items = items
        // The whole array is swapped at once, so a full data-set change is reported instead of
        // per-item updates.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    class SubscriptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val descriptionView: TextView = itemView.findViewById<View>(R.id.subscription_list_item_description) as TextView

        fun bind(subscriptionListItem: SubscriptionListItem) {
            descriptionView.text = subscriptionListItem.description
        }

    }

}
