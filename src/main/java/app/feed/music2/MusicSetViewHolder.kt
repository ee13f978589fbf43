/*
 * Displays one music set row with its title, track count and cover image, and reports taps.
 * Because holders are reused, bind resets the row to the default image with the gradient hidden
 * and the title visible before loading the cover with Picasso. Only after the cover loads does the
 * gradient appear and the title's visibility follow displayTitlePage. A tap first records the set
 * as the SourceSession source and then notifies the listener.
 */
package app.feed.music2

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.feed.FeedElementType
import app.feed.music.MusicSetListener
import com.squareup.picasso.Callback
import app.playback2.OnlineFeedPost
import app.playback2.SourceSession
import app.resources.ToolUtils
import com.app.feed.model.MusicSetBean
import com.squareup.picasso.Picasso
import solnoto.net.huawei.R

class MusicSetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val nameView: TextView = itemView.findViewById<TextView>(R.id.musicSetList_name)
    private val tracksCountView: TextView = itemView.findViewById<TextView>(R.id.musicSetList_tracksCount)
    private val imageView: ImageView = itemView.findViewById<ImageView>(R.id.musicSetList_image)
    private val gradientView: View = itemView.findViewById<View>(R.id.gradient)

    fun bind(musicSetBean: MusicSetBean, listener: MusicSetListener) {
        itemView.setOnClickListener { v ->
            bindOnClick(
                musicSetBean,
                listener,
                v
            )
        }
        // While no cover is loaded the title is always shown; the cover's success callback applies
        // displayTitlePage.
        bindTitle(musicSetBean, true)
        // Cancels any request still pending from the previous binding, so an old cover cannot land
        // on this row.
        Picasso.get().cancelRequest(imageView)
        imageView.setImageResource(R.drawable.ic_musicset_default_image)
        gradientView.visibility = View.INVISIBLE
        // The suffix comes from ToolUtils.formatPlural, given the count and three string
        // resources.
        val tracksCountString = ToolUtils.formatPlural(
            musicSetBean.tracksCount,
            R.string.track,
            R.string.tracks,
            R.string.tracks2
        )
        // No separator is added here: a count of 12 with a suffix of " tracks" gives "12 tracks".
        tracksCountView.text = String.format("%d%s", musicSetBean.tracksCount, tracksCountString)
        val coverImageUrl = musicSetBean.coverImageUrl
        // A blank URL skips loading and leaves the default image, the visible title and the hidden
        // gradient.
        if (!ToolUtils.isBlank(coverImageUrl)) {
            Picasso.get()
                .load(coverImageUrl)
                .centerCrop()
                .noFade()
                .resizeDimen(R.dimen.dp360, R.dimen.dp160)
                .into(imageView, object : Callback {
                    override fun onSuccess() {
                        bindTitle(musicSetBean, musicSetBean.displayTitlePage)
                        gradientView.visibility = View.VISIBLE
                    }

                    // On failure the reset state from bind stays in place.
                    override fun onError(e: java.lang.Exception) {

                    }
                })
        }
    }

    /**
     * INVISIBLE keeps the title's layout space, so the row does not shift when the title is
     * hidden.
     */
    private fun bindTitle(musicSetBean: MusicSetBean, isTitleDisplayTitlePage: Boolean) {
        if (isTitleDisplayTitlePage) {
            nameView.visibility = View.VISIBLE
            nameView.isSelected = true
            nameView.text = musicSetBean.title
        } else {
            nameView.visibility = View.INVISIBLE
        }
    }

    companion object {
        fun bindOnClick(
            musicSetBean: MusicSetBean,
            listener: MusicSetListener,
            v: View?
        ) {
            handleItemClick(musicSetBean, listener, v)
        }

        private fun handleItemClick(
            musicSetBean: MusicSetBean,
            listener: MusicSetListener,
            v: View?
        ) {
            // The global source is set before the listener runs, so code triggered by the listener
            // sees this set as the source.
            SourceSession.source = (
                OnlineFeedPost(
                    musicSetBean.id,
                    FeedElementType.MUSICSET
                )
            )
            listener.onMusicSetSelected(musicSetBean)
        }
    }
}
