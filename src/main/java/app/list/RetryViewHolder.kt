/*
 * List row holder that finds the retry button in its view and runs the given callback on each tap.
 */
package app.list

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import solnoto.net.huawei.R

class RetryViewHolder(itemView: View, retryClickListener: () -> Unit) : RecyclerView.ViewHolder(itemView) {

    private val retryButton: ImageView

    init {
        retryButton = itemView.findViewById<View>(R.id.retry_button) as ImageView
        retryButton.setOnClickListener { retryClickListener.invoke() }
    }

}
