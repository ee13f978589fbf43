/*
 * Renders a feed music set as a card with a cover, title, track count and a collapsible list of
 * track rows, showing either the first three tracks or all of them. bind stores the element,
 * derives the full and preview lists, restores the open or closed state from FeedAdapter.intList,
 * and observes playback metadata so the list opens when the playing track is in the hidden part.
 * The cut button flips the state and records it in that shared list, keyed by element id, so the
 * state survives view recycling. Clicks on each row set SourceSession.source to this set before
 * handing off to playback, the track menu or download.
 */
package app.feed.ui

import android.support.v4.media.MediaMetadataCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.binding.FeedTrackElementBinding
import app.feed.FeedElement
import app.feed.FeedElementType
import app.playback.ClickDownloadTrackBehaviour
import app.playback2.MusicServiceConnection
import app.playback2.OnlineFeedPost
import app.playback2.SourceSession
import app.filter.TrackScoreRule
import com.squareup.picasso.Callback
import app.resources.ToolUtils
import app.trackmenu.TrackMenuPopup
import com.app.App
import com.app.Track
import com.app.feed.model.MusicSetBean
import com.squareup.picasso.Picasso
import solnoto.net.huawei.R

class MusicSetViewHolder(
    private val musicServiceConnection: MusicServiceConnection,
    private val viewLifecycleOwner: LifecycleOwner,
    itemView: View,
    private val trackMenu: TrackMenuPopup,
    private val trackConstraintHelper: TrackScoreRule,
    private val trackClickListener: (FeedElement, Track) -> Unit,
    private val clickDownloadBehavior: ClickDownloadTrackBehaviour,
    private val positionListener: (Int) -> Unit
) : RecyclerView.ViewHolder(itemView) {



    /**
     * Assigned in bind; every other method reads it, so none of them may run before the first
     * bind.
     */
    private lateinit var feedElement: FeedElement
    private lateinit var musicSetBean: MusicSetBean
    private val titleView: TextView = itemView.findViewById(R.id.musicSetTitle)
    private val tracksCountView: TextView = itemView.findViewById(R.id.musicSetTracksCount)
    private val imageView: ImageView = itemView.findViewById(R.id.musicSetImage)
    private val gradientView: View = itemView.findViewById(R.id.musicSetGradient)
    private val cutButton: Button = itemView.findViewById(R.id.musicSetCutButton)
    private val tracksContainer: ViewGroup = itemView.findViewById(R.id.musicSetTracksContainer)

    private var allTracks: List<Track> = ArrayList()
    /**
     * At most three tracks; a set with three or fewer tracks gives a preview equal to the full
     * list.
     */
    private var previewTracks: List<Track> = ArrayList()


    // Expands the set when the playing track is only in the hidden part of the list
    private val handleMetadataChange = { data: MediaMetadataCompat? ->
        data?.let {

            tracksContainer.removeAllViews()

            // A playing track among the first three is found in both lists, so the two results are
            // equal and the else branch keeps the stored state; only a match beyond the third
            // track leaves the preview result null and forces the open view, without adding the id
            // to intList.
            val playingTrackFull =
                allTracks.find { track -> track.trackId.toString() == it.description.mediaId }
            val playingTrackPreview =
                previewTracks.find { track -> track.trackId.toString() == it.description.mediaId }
            if (playingTrackFull != null && playingTrackFull != playingTrackPreview) {
                cutButton.setText(R.string.cut_button_opened)
                bindTrackViews(allTracks)
            } else {
                refreshCutButton()
            }

        }
    }
    /**
     * Held in a field so that bind can remove this same instance before observing again; a new
     * observer on each bind would add another registration to the recycled holder.
     */
    private val metadataObserver = Observer<MediaMetadataCompat?> { handleMetadataChange(it) }
    /**
     * The adapter position is reported after the rows have been rebuilt for the new state.
     */
    private val onCutButtonClicked = {it:View ->
        toggleCutState(cutButton.text)
        positionListener(bindingAdapterPosition)
    }

    private fun bindTrackLists() {
        allTracks = musicSetBean.tracks
        previewTracks = musicSetBean.tracks.take(3)
    }

    private fun refreshCutButton() {
        var cutOpened: Any? = null
        // Linear scan for this element's id; a match means the set was opened earlier, possibly
        // while shown by another holder.
        for (cutId in FeedAdapter.intList) {
            if (cutId == feedElement.id.toInt()) {
                cutOpened = cutId
                break
            }
        }
        if (cutOpened != null) {
            cutButton.setText(R.string.cut_button_opened)
            bindTrackViews(allTracks)
        } else {
            cutButton.setText(R.string.cut_button_closed)
            bindTrackViews(previewTracks)
        }
    }

    private fun toggleCutState(currentButtonText: CharSequence) {
        // The button label decides the direction: the closed label means the set is collapsed and
        // is about to open, and any other text means it closes.
        val startOpening: Boolean =
            currentButtonText == App.appContext.resources.getString(R.string.cut_button_closed)
        if (startOpening) {
            FeedAdapter.intList.add(feedElement.id.toInt())
            cutButton.setText(R.string.cut_button_opened)
            bindTrackViews(allTracks)
        } else {
            FeedAdapter.intList.remove(feedElement.id.toInt())
            cutButton.setText(R.string.cut_button_closed)
            bindTrackViews(previewTracks)
        }
    }

    private fun bindTrackViews(sourceList: List<Track>) {
        // Rebuilds every row from scratch; inflating with attachToRoot true appends each row to
        // the container in list order.
        tracksContainer.removeAllViews()
        for (track in sourceList) {
            val binding = FeedTrackElementBinding.inflate(
                LayoutInflater.from(itemView.context),
                tracksContainer,
                true
            )
            binding.setTrack(track)
            binding.setTrackListener(trackConstraintHelper)
            binding.menuButton.setOnClickListener { downloadTrack(track, it) }
            binding.rightLayout.setOnClickListener { onTrackRowClicked(track, it) }
            binding.actionButton.setOnClickListener { showTrackMenu(binding, track, it) }
            // Applies the bindings at once so each row shows its track data as soon as it is
            // added.
            binding.executePendingBindings()
        }
    }

    private fun onTrackRowClicked(track: Track, view: View) {
        // Rows among the first three also report this holder's position before the click is passed
        // on.
        if (previewTracks.contains(track)) {
            positionListener(bindingAdapterPosition)
        }
        // Set before the click is handed on, so code reading SourceSession sees this set as the
        // source of the track.
        SourceSession.source = (
            OnlineFeedPost(
                musicSetBean.id,
                FeedElementType.MUSICSET
            )
        )
        trackClickListener(feedElement, track)
    }

    private fun showTrackMenu(binding: FeedTrackElementBinding, track: Track, view: View) {
        SourceSession.source = (
            OnlineFeedPost(
                musicSetBean.id,
                FeedElementType.MUSICSET
            )
        )

        trackMenu.showAt(binding.trackPopupAnchor, track)
    }

    private fun downloadTrack(track: Track, view: View) {
        SourceSession.source = (
            OnlineFeedPost(
                musicSetBean.id,
                FeedElementType.MUSICSET
            )
        )

        clickDownloadBehavior.clickedOnDownloadTrack(track, view.context)
    }


    private fun bindTitle(visible: Boolean) {
        with(titleView) {
            visibility = if (visible) View.VISIBLE else View.GONE
            isSelected = true
            text = musicSetBean.title
        }
    }

     fun bind(feedElement: FeedElement) {

        this.feedElement = feedElement
        // The cast throws if the element carries another presentation type, so only music set
        // elements may be bound here.
        musicSetBean = feedElement.elementPresentation as MusicSetBean

        bindTrackLists()

        bindTitle(true)
        tracksContainer.removeAllViews()

        refreshCutButton()
        // Removing before observing keeps exactly one registration of this holder's observer
        // across rebinds.
        musicServiceConnection.metadata.removeObserver(metadataObserver)
        musicServiceConnection.metadata.observe(viewLifecycleOwner, metadataObserver)
        cutButton.setOnClickListener(onCutButtonClicked)

        // Cancels a pending load for the previous element's cover so a late result cannot land on
        // this reused view; the placeholder and hidden gradient then reset the card.
        Picasso.get().cancelRequest(imageView)
        imageView.setImageResource(R.drawable.ic_default_feed_element_image)
        gradientView.visibility = View.INVISIBLE
        // For example, a tracksCount of 5 gives "5" directly followed by the plural string chosen
        // by formatPlural, since the format adds no space.
        tracksCountView.text = String.format(
                "%d%s", musicSetBean.tracksCount,
            ToolUtils.formatPlural(
                musicSetBean.tracksCount,
                R.string.track,
                R.string.tracks,
                R.string.tracks2
            )
        )

        val imageUrl = musicSetBean.coverImageUrl
        // With a blank URL the card keeps the placeholder, the visible title and the hidden
        // gradient.
        if (!ToolUtils.isBlank(imageUrl)) {
            Picasso.get()
                .load(imageUrl)
                .tag(48)
                .resizeDimen(R.dimen.dp360, R.dimen.dp160)
                .into(imageView, object : Callback {
                    // On failure the placeholder image and the visible title set earlier stay in
                    // place.
                    override fun onError(e: Exception) {}
                    override fun onSuccess() {
                        // Once a cover is shown, the title's visibility follows displayTitlePage
                        // and the gradient appears over the image.
                        this@MusicSetViewHolder.bindTitle(musicSetBean.displayTitlePage)
                        gradientView.visibility = View.VISIBLE
                    }
                })
        }
    }
    companion object

}
