/*
 * Supplies a one-row retry footer that exists only while loading is flagged. showLoading inserts
 * the row and hideLoading removes it, each acting only on a real change of state so the notified
 * row always matches getItemCount. Clicks on the row are forwarded to the constructor callback.
 */
package app.tracklist.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.list.RetryViewHolder
import solnoto.net.huawei.R

class RetryFooterAdapter(private val onRetryLoadClick: () -> Unit) : RecyclerView.Adapter<RetryViewHolder>() {

    private var loading = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RetryViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.list_retry_page_load_footer, parent, false)
        return RetryViewHolder(view) { onRetryLoadClick() }
    }

    /**
     * Nothing to bind; the row's content comes entirely from its layout.
     */
    override fun onBindViewHolder(holder: RetryViewHolder, position: Int) {

    }

    override fun getItemCount(): Int = if (loading) 1 else 0

    fun showLoading() {
        if (!loading) {
            loading = true
            notifyItemInserted(0)
        }
    }

    fun hideLoading() {
        if (loading) {
            loading = false
            notifyItemRemoved(0)
        }
    }
}
