/*
 * Extends TrackAdapter with an edit mode that replaces each row's action area with a remove button
 * and a drag handle, and lets callers reorder, remove or append tracks in the adapter's data list.
 * setItems keeps the list it receives so that resetTracks can bring it back after setTracks has
 * shown a different list. moveTrack and removeTrackAt call the registered ChangeListener's
 * onBeforeChange before changing data, then notify RecyclerView. Positions coming from views are
 * passed through getContentPosition before they index data.
 */
package adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.filter.TrackScoreRule
import app.player.clicktrack.TrackItemClickListener
import app.tracklist.adapter.TrackAdapter
import com.app.Track
import com.app.model.BaseViewHolder
import java.util.Collections

class TrackListAdapter(trackItemClickListener: TrackItemClickListener, trackConstraintHelper: TrackScoreRule, context: Context) : TrackAdapter(trackItemClickListener, trackConstraintHelper, context) {
    private var editMode = false
    private var touchHelper: ItemTouchHelper? = null
    private var changeListener: ChangeListener? = null
    /**
     * Holds the list last given to setItems; setTracks shows another list without replacing it, so
     * resetTracks can reload this one.
     */
    private var tracks: ArrayList<Track>

    init {
        tracks = ArrayList()
    }

    private fun notifyChangeListener() {
        if (changeListener != null) changeListener!!.onBeforeChange()
    }

    fun addTrack(trackId: String) {
        // Passes the current data size as the position, so the new section goes after every
        // existing entry.
        putSection(data.size, trackId)
    }

    override fun setItems(items: ArrayList<Track>) {
        this.tracks = items
        super.setItems(this.tracks)
    }

    fun setTracks(items: ArrayList<Track>) {
        clearSections()
        super.setItems(items)
    }

    fun resetTracks() {
        clearSections()
        super.setItems(tracks)
    }

    fun setChangeListener(listener: ChangeListener) {
        this.changeListener = listener
    }

    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
    }

    fun setTouchHelper(touchHelper: ItemTouchHelper?) {
        this.touchHelper = touchHelper
    }

    fun moveTrack(from: Int, to: Int) {
        notifyChangeListener()
        // Exchanges only the two entries, so a move of one row, as a drag step makes, gives the
        // same order as shifting the item.
        Collections.swap(data, getContentPosition(from), getContentPosition(to))
        notifyItemMoved(from, to)
    }

    private fun removeTrackAt(position: Int) {
        // RecyclerView.NO_POSITION is -1 when the holder is no longer laid out; the listener is
        // not called in that case.
        if (position == -1) return
        notifyChangeListener()
        data.removeAt(getContentPosition(position))
        notifyDataSetChanged()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun bindItem(viewHolder: RecyclerView.ViewHolder, position: Int, relativePosition: Int) {
        val baseHolder = viewHolder as BaseViewHolder
        val actionLayoutBinding = baseHolder.binding
        if (actionLayoutBinding != null) {
            val layout = actionLayoutBinding.trackItem
            val stateWrapper = layout.actionsLayout
            // Edit mode hides the normal actions and shows both edit buttons; outside edit mode it
            // is the other way round.
            stateWrapper.visibility = if (editMode) View.GONE else View.VISIBLE
            // menuButton acts as the remove control here, and removeButton below acts as the drag
            // handle.
            val removeFromPlaylistBtn = layout.menuButton
            removeFromPlaylistBtn.visibility = if (editMode) View.VISIBLE else View.GONE
            val changeTrackPosition = layout.removeButton
            changeTrackPosition.visibility = if (editMode) View.VISIBLE else View.GONE
            if (editMode) {
                removeFromPlaylistBtn.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // The position is read at click time rather than captured at bind, so it
                        // stays correct after rows have moved.
                        removeTrackAt(viewHolder.getLayoutPosition())
                    }
                })
                removeFromPlaylistBtn.setTag(position)
                changeTrackPosition.setOnTouchListener(object : View.OnTouchListener {
                    override fun onTouch(v: View, event: MotionEvent): Boolean {
                        // Dragging starts on press; returning false leaves the event
                        // unconsumed.
                        if (event.action == MotionEvent.ACTION_DOWN) touchHelper?.startDrag(
                            baseHolder
                        )
                        return false
                    }
                })
            }
        }
        // The base binding runs after the edit controls are set up.
        super.bindItem(viewHolder, position, relativePosition)
    }

    interface ChangeListener {
        fun onBeforeChange()
    }
}
