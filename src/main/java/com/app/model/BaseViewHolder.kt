/*
 * RecyclerView holder for a track row that binds the row through data binding. Each bind sets the
 * row and dot-menu clicks and pushes the track, listener and score rule into the binding. The
 * popup menu is made on the first dot tap and reused afterwards.
 */
package com.app.model

import android.view.View
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.SetTrackRowBinding
import app.filter.TrackScoreRule
import app.player.clicktrack.TrackItemClickListener
import app.resources.Logger
import app.trackmenu.TrackMenuPopup
import com.app.Track
import solnoto.net.huawei.R

open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Nullable, so bindTrackData skips every binding step when it is null but still sets both
     * click listeners.
     */
    var binding: SetTrackRowBinding? = DataBindingUtil.bind(itemView)

    private var trackMenu: TrackMenuPopup? = null

    /**
     * The cast throws at construction if the row layout lacks this id or it is not an ImageView.
     */
    private val dotMenu = itemView.findViewById<View>(R.id.track_dot_menu) as ImageView

    private val popupAnchor = itemView.findViewById<View>(R.id.track_popup_anchor)!!

    /**
     * Lazily creates the popup once per holder.
     */
    private val menu: TrackMenuPopup?
        get() {
            if (trackMenu == null) {
                trackMenu = TrackMenuPopup(itemView.context)
            }
            return trackMenu
        }

    fun bindTrackData(track: Track, position: Int, isSearch: Boolean = false,
                      trackConstraintHelper: TrackScoreRule, listener: TrackItemClickListener?) {
        // Listeners are reset on every bind, so a recycled row's closures hold the current track
        // and position.
        itemView.setOnClickListener { listener?.onTrackClick(track, position, isSearch) }
        dotMenu.setOnClickListener(View.OnClickListener { menu?.showAt(popupAnchor, track) })
        binding?.let {
            it.setTrack(track)
            it.setClickHandler(listener)
            it.setTrackListener(trackConstraintHelper)
            // Search rows show a 1-based rank, for example position 0 shows "1". Other rows show
            // an empty title.
            it.setTitle(if (isSearch) (position + 1).toString() else "")
            // Applies the bound values now, not on the next frame. A failure is logged so one bad
            // row does not crash the list.
            try {
                it.executePendingBindings()
            } catch (e: Exception) {
                Logger.logError(TAG, e)
            }
        }
    }

    companion object {
        private const val TAG = "BaseViewHolder"
    }

}
