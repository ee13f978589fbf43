/*
 * Shows an information banner in one of two variants; the cold variant has no hide button, while
 * the hot variant shows one that removes the section through the callback passed by the owner and
 * stores false through AppPreferences.setNeedToShowDorveLioInfo.
 */
package app.tracklist.adapter

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.audio.io.AppPreferences
import solnoto.net.huawei.R

class InfoSectionViewHolder(itemView: View, private val removeInfoSection: () -> Unit) : RecyclerView.ViewHolder(itemView) {
    private val hideButton: Button = itemView.findViewById(R.id.hideTextButton)
    private val informationText: TextView = itemView.findViewById(R.id.informationText)

    fun bindInformation(isColdBanner: Boolean) {
        val context = itemView.context
        // Both the text and the button visibility are set in each branch, so a recycled holder
        // never keeps the other variant's state.
        if (isColdBanner) {
            informationText.text = context.resources.getString(R.string.cold_welmetix_information_text)
            hideButton.visibility = View.GONE
        } else {
            informationText.text = context.resources.getString(R.string.hot_welmetix_information_text)
            hideButton.visibility = View.VISIBLE
        }
        hideButton.setOnClickListener {
            // The owner's removal callback runs first, then the preference is written with the
            // view's context.
            removeInfoSection.invoke()
            AppPreferences.setNeedToShowDorveLioInfo(context, false)
        }
    }
}
