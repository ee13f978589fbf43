/*
 * Feeds a RecyclerView list of music sets through the NativeAdAdapter content hooks, which read
 * the obreLio list; addObreLio appends to that list and insertNewObreLio prepends to it. Each
 * bound row gets a click listener holding its bean and content position. A click hands the bean to
 * the MusicSetListener and, when an AnalyticsLogger was supplied, logs a select_music_set event.
 * MusicSetViewHolder fills in the title and track count and loads the cover with Picasso, showing
 * the gradient only after the image arrives.
 */
package app.feed.music

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsLogger
import app.resources.ToolUtils
import app.tracklist.adapter.NativeAdAdapter
import com.squareup.picasso.Callback
import com.app.feed.model.MusicSetBean
import com.squareup.picasso.Picasso
import util.params.ParameterHolder
import java.util.Locale
import solnoto.net.huawei.R

class MusicSetAdapter(private val analytics: AnalyticsLogger?) : NativeAdAdapter<MusicSetAdapter.MusicSetViewHolder>() {

    /**
     * Backing list for content rows; only addObreLio and insertNewObreLio change it, and both only
     * add entries.
     */
    private var obreLio: MutableList<MusicSetBean> = mutableListOf()
    /**
     * While this is null, a click still logs the selection but notifies nobody.
     */
    private var listener: MusicSetListener? = null

    fun setListener(listener: MusicSetListener?) {
        this.listener = listener
    }

    public override fun getContentCount(): Int {
        return obreLio.size
    }

    public override fun createContentHolder(
        parent: ViewGroup,
        viewType: Int
    ): MusicSetViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.musicset_list_item, parent, false)
        return MusicSetViewHolder(view)
    }

    protected override fun bindContentItem(holder: MusicSetViewHolder, position: Int) {
        val musicSet: MusicSetBean = obreLio.get(position)
        holder.bind(musicSet)

        // The listener is rebuilt on every bind so it carries the current bean; the index it
        // stores is what getContentPosition returns for the holder's bindingAdapterPosition, and
        // that index is later checked and logged as list_position.
        holder.itemView.setOnClickListener(OnMusicSetClickListener(getContentPosition(holder.bindingAdapterPosition), musicSet))
    }

    /**
     * Every content row uses the same view type, 0.
     */
    override fun getContentViewType(position: Int): Int {
        return 0
    }

    public fun addObreLio(musicSetBeanList: List<MusicSetBean>) {
        obreLio.addAll(musicSetBeanList)
        notifyDataSetChanged()
    }

    fun insertNewObreLio(musicSetBeanList: MutableList<MusicSetBean>, layoutManager: RecyclerView.LayoutManager?) {
        // Reverses the caller's list in place, so inserting each item at index 0 keeps the
        // incoming order at the top: for [A, B, C] the loop inserts C, then B, then A, and the
        // list starts A, B, C.
        musicSetBeanList.reverse()
        for (musicSet in musicSetBeanList) {
            // Items already present by MusicSetBean equality are skipped, so delivering the same
            // sets again adds no duplicates.
            if (obreLio.contains(musicSet)) continue
            obreLio.add(0, musicSet)
            notifyItemInserted(0)
            // Scrolls to the top after each insert so the newest row stays in view; a null
            // layoutManager just skips the scroll.
            layoutManager?.scrollToPosition(0)
        }
    }

    private fun logSelection(musicSetName: String, listPosition: Int) {
        // Without an AnalyticsLogger, nothing is logged.
        val logger: AnalyticsLogger = analytics ?: return
        val parameters: ParameterHolder = ParameterHolder()
        parameters.putParam("musicset_name", musicSetName)
        parameters.putParam("list_position", listPosition.toString())
        logger.logEvent("select_music_set", parameters)
    }

    class MusicSetViewHolder : RecyclerView.ViewHolder {
        private val name: TextView
        private val countTracks: TextView
        private val coverImage: ImageView
        private val gradient: View

        public constructor(itemView: View) : super(itemView) {
            name = itemView.findViewById(R.id.musicSetList_name)
            countTracks = itemView.findViewById(R.id.musicSetList_tracksCount)
            coverImage = itemView.findViewById(R.id.musicSetList_image)
            gradient = itemView.findViewById(R.id.gradient)
        }

        fun bind(musicSetBean: MusicSetBean?) {
            // The title is shown before any image loads, so a row with no cover still displays its
            // name.
            updateSelection(musicSetBean, true)

            // Holders are recycled, so the default cover and hidden gradient are restored first;
            // otherwise a reused row could keep the previous set's image and gradient.
            coverImage.setImageResource(R.drawable.ic_musicset_default_image)
            gradient.setVisibility(View.INVISIBLE)

            // A null bean throws here, even though the parameter type allows null.
            val tvHint = musicSetBean!!.title
            coverImage.setContentDescription(tvHint)

            val tracksFormat: String = ToolUtils.formatPlural(musicSetBean.tracksCount, R.string.track, R.string.tracks, R.string.tracks2)
            // The count digits, formatted for the device locale, are followed directly by the
            // formatPlural text, with no separator added here.
            countTracks.setText(String.format(Locale.getDefault(), "%d%s", musicSetBean.tracksCount, tracksFormat))

            val coverImageUrl: String? = musicSetBean.coverImageUrl
            // Cancels any load still pending for this ImageView, so a request from an earlier bind
            // cannot finish into the recycled row.
            Picasso.get().cancelRequest(coverImage)
            // A blank or missing URL leaves the default cover, the visible title and the hidden
            // gradient.
            if (ToolUtils.isBlank(coverImageUrl)) return

            // The image is resized to the dp500 by dp230 dimensions, center-cropped and shown
            // without a fade.
            Picasso.get().load(coverImageUrl).centerCrop().noFade().resizeDimen(R.dimen.dp500, R.dimen.dp230).into(coverImage, object : Callback {
                override fun onSuccess() {
                    // Only after the image loads does displayTitlePage decide whether the title
                    // stays over the cover; the gradient then appears over the real image.
                    updateSelection(musicSetBean, musicSetBean.displayTitlePage)
                    gradient.setVisibility(View.VISIBLE)
                }

                // On failure the default cover stays, with the title visible and the gradient
                // hidden.
                override fun onError(e: Exception) {
                }
            })
        }

        /**
         * Passing true shows the title and sets its text; passing false only makes it INVISIBLE,
         * so it keeps its space and its old text.
         */
        private fun updateSelection(musicSet: MusicSetBean?, selection: Boolean) {
            if (selection) {
                name.setVisibility(View.VISIBLE)
                name.setSelected(true)
                name.setText(musicSet!!.title)
            } else {
                name.setVisibility(View.INVISIBLE)
            }
        }
    }

    private inner class OnMusicSetClickListener public constructor(private val position: Int, private val musicSet: MusicSetBean) : View.OnClickListener {
        public override fun onClick(v: View) = handleItemClick(position, musicSet, v)

        private fun handleItemClick(position: Int, musicSet: MusicSetBean, v: View) {
            // Ignores the click when the stored index is not within the current list.
            if (obreLio.size <= position) return

            val selectedMusicSet: MusicSetBean = musicSet
            listener?.onMusicSetSelected(selectedMusicSet)
            logSelection(musicSet.title, position)
        }
    }
}
