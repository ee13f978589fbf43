/*
 * Row holder that keeps nothing beyond the item view it wraps.
 */
package app.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SimpleViewHolder : RecyclerView.ViewHolder {

    constructor(itemView: View) : super(itemView)

}
