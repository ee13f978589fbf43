/*
 * Lists phone codes in a RecyclerView, showing each one as its title followed by its code, and
 * reports a tap as the tapped PhoneCode. The view holder only knows positions. The adapter turns a
 * position into the current item at click time. ListAdapter, using the diff callback, works out
 * which rows changed when a new list is submitted.
 */
package app.phone

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.app.authorization.phone.model.PhoneCode
import solnoto.net.huawei.R

class PhoneCodeAdapter(
        private val onItemClicked: ((PhoneCode) -> Unit)
) : ListAdapter<PhoneCode, PhoneCodeAdapter.PhoneCodeViewHolder>(PhoneCodeAdapter.PhoneCodeDiffCallback()) {

    override fun onBindViewHolder(holder: PhoneCodeViewHolder, position: Int) {
        val phoneCode = getItem(position)
        holder.bind(phoneCode)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhoneCodeViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.phone_code_list_item, parent, false)
        val clickListener: ((Int) -> Unit) =
                { index -> if (index != RecyclerView.NO_POSITION) onItemClicked(getItem(index)) }
        return PhoneCodeViewHolder(itemView, clickListener)
    }

    class PhoneCodeViewHolder(itemView: View, onItemClicked: ((Int) -> Unit)) : RecyclerView.ViewHolder(itemView) {

        private var phoneCodeText: TextView = itemView.findViewById(R.id.phone_code)

        init {
            itemView.setOnClickListener { handleItemClick(onItemClicked, it) }
        }

        private fun handleItemClick(onItemClicked: (Int) -> Unit, v: View) =
                onItemClicked(adapterPosition)

        fun bind(phoneCode: PhoneCode) {
            phoneCodeText.text = "${phoneCode.title} ${phoneCode.code}"
        }
    }

    class PhoneCodeDiffCallback : DiffUtil.ItemCallback<PhoneCode>() {
        /**
         * Identity compares toString output, so two codes that print alike count as the same row.
         * Contents are compared with equals.
         */
        override fun areItemsTheSame(oldItem: PhoneCode, newItem: PhoneCode) = oldItem.toString() == newItem.toString()
        override fun areContentsTheSame(oldItem: PhoneCode, newItem: PhoneCode) = oldItem == newItem
    }
}
