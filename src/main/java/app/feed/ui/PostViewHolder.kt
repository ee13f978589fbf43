/*
 * Binds a feed post element into a RecyclerView row: its optional text, its optional image loaded
 * with Picasso, and one inflated track row per track. bind must run before any click, because it
 * sets the lateinit post and feedElement that the click handlers read. Each track row's menu, body
 * and action-button clicks go to companion functions. Each function first sets
 * SourceSession.source to an OnlineFeedPost built from this post's id. It then shows the track
 * menu, starts the download behaviour, or reports the adapter position and passes the element and
 * track to the click callback.
 */
package app.feed.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.FeedTrackElementBinding
import app.feed.FeedElement
import app.feed.FeedElementType
import app.feed.Post
import app.filter.TrackScoreRule
import app.playback.ClickDownloadTrackBehaviour
import app.playback2.OnlineFeedPost
import app.playback2.SourceSession
import app.trackmenu.TrackMenuPopup
import com.app.Track
import com.squareup.picasso.Picasso
import solnoto.net.huawei.R

internal class PostViewHolder(
    private val itemView: View,
    private val trackMenu: TrackMenuPopup,
    private val trackConstraintHelper: TrackScoreRule,
    private val trackClickListener: (FeedElement, Track) -> Unit,

    // handles download clicks on the post's tracks
    private val clickDownloadBehavior: ClickDownloadTrackBehaviour,
    private val positionListener: (Int) -> Unit,
) :
    RecyclerView.ViewHolder(itemView) {

    private val postText: TextView = itemView.findViewById(R.id.postText)
    private val postImage: ImageView = itemView.findViewById(R.id.postImage)
    private val postTracksContainer: ViewGroup =
        itemView.findViewById(R.id.postTracksContainer)
    /**
     * Set only in bind; reading either property earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var post: Post
    private lateinit var feedElement: FeedElement

    private fun renderTracks() {
        // Holders are recycled, so track rows from a previously bound post must be cleared first,
        // or they would pile up under the new post's rows.
        postTracksContainer.removeAllViews()
        if (post.tracks.isEmpty()) {
            postTracksContainer.visibility = View.GONE
        } else {
            postTracksContainer.visibility = View.VISIBLE
            // Passing true as the last inflate argument attaches each row to the container, so
            // rows appear in the order of post.tracks.
            post.tracks.forEach { track ->
                FeedTrackElementBinding.inflate(
                    LayoutInflater.from(itemView.context),
                    postTracksContainer,
                    true
                ).apply {
                    setTrack(track)
                    setTrackListener(trackConstraintHelper)
                    menuButton.setOnClickListener {
                        onTrackMenuClick(this@PostViewHolder, this, track, it)
                    }
                    rightLayout.setOnClickListener {
                        onTrackClick(this@PostViewHolder, track, it)
                    }
                    actionButton.setOnClickListener {
                        onDownloadClick(this@PostViewHolder, track, it)
                    }
                    // Applies the pending data-binding changes now, so the row shows its track
                    // right away instead of on the next frame.
                    executePendingBindings()
                }
            }
        }
    }

    fun bind(feedElement: FeedElement) {
        this.feedElement = feedElement
        // The cast throws ClassCastException for any other presentation type, so only post
        // elements may be routed to this holder.
        this.post = feedElement.elementPresentation as Post
        with(post.postPresentation) {
            if (message != null) {
                postText.text = message.text
                postText.visibility = View.VISIBLE
            } else {
                postText.visibility = View.GONE
            }
            if (imageUrl != null) {
                // The placeholder is shown while the remote image loads, so a recycled view never
                // briefly shows the previous post's picture.
                postImage.setImageResource(R.drawable.ic_default_feed_element_image)
                postImage.visibility = View.VISIBLE
                // Cancels any pending load still targeting this recycled ImageView, so an earlier
                // post's image cannot arrive after the new one.
                Picasso.get().cancelRequest(postImage)
                Picasso.get().load(imageUrl.url)
                    .centerCrop(48)
                    .resizeDimen(R.dimen.dp360, R.dimen.dp160)
                    .noFade()
                    .into(postImage)
            } else {
                postImage.visibility = View.GONE
            }
            renderTracks()
        }
    }

    companion object {
        private fun onTrackMenuClick(holder: PostViewHolder, binding: FeedTrackElementBinding, track: Track, view: View) {
            // Set before showing the menu, so anything reading SourceSession.source during menu
            // actions sees this post.
            SourceSession.source = (
                OnlineFeedPost(holder.post.postPresentation.id.value, FeedElementType.POST)
            )
            holder.trackMenu.showAt(binding.trackPopupAnchor, track)
        }

        private fun onDownloadClick(holder: PostViewHolder, track: Track, view: View) {
            SourceSession.source = (
                OnlineFeedPost(holder.post.postPresentation.id.value, FeedElementType.POST)
            )
            holder.clickDownloadBehavior.clickedOnDownloadTrack(track, view.context)
        }

        private fun onTrackClick(holder: PostViewHolder, track: Track, view: View) {
            // Reported first; bindingAdapterPosition is RecyclerView.NO_POSITION (-1) when the
            // holder is no longer bound to an adapter position.
            holder.positionListener.invoke(holder.bindingAdapterPosition)
            SourceSession.source = (
                OnlineFeedPost(holder.post.postPresentation.id.value, FeedElementType.POST)
            )
            holder.trackClickListener.invoke(holder.feedElement, track)
        }
    }
}
