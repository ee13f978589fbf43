package app.tracklist.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.filter.TrackScoreRule
import app.net.IdResolver
import app.player.clicktrack.TrackItemClickListener
import app.resources.TrackFileEntry
import com.app.model.BaseViewHolder
import solnoto.net.huawei.R

/**
 * Adapter for the folder browser RecyclerView.
 * Displays a list of [TrackFileEntry] items: either folder entries (row type 0)
 * or single tracks (row type 1). The adapter extends [HeaderFooterAdapter] and
 * implements [ListAdapterSource] to look up the position of a track.
 *
 *
 * Each content row is bound by [bindItem].
 * Clicks on folder rows are reported through [ItemActionListener].
 */
class TrackFolderAdapter(
    trackConstraintHelper: TrackScoreRule,
    trackItemClickListener: TrackItemClickListener
) : HeaderFooterAdapter<TrackFileEntry?, RecyclerView.ViewHolder>(), IdResolver {
    private val constraintHelper: TrackScoreRule = trackConstraintHelper
    private val itemClickListener: TrackItemClickListener = trackItemClickListener

    /** Built-in ViewHolder for folder entry rows.  */
    private class FolderViewHolder(itemView: View) : RecyclerView.ViewHolder(
        itemView
    ) {
        var rowLayout: LinearLayout? = null
            private set
        var nameView: TextView? = null
            private set
        var addFolderIcon: ImageView? = null
            private set

        init {
            bindViews(itemView)
        }

        /**
         * Looks up and stores references to the child views of the inflated folder row.
         *
         * @param root the inflated row view whose children are searched
         */
        fun bindViews(root: View) {
            rowLayout = root.findViewById(R.id.rlFolderRow)
            nameView = root.findViewById(R.id.fName)
            addFolderIcon = root.findViewById(R.id.add_folder)
        }
    }

    /**
     * Callback for user interactions with folder browser items.
     */
    interface ItemActionListener {
        /** Called when the user taps a folder row.  */
        fun onItemClick(item: TrackFileEntry?)

        /** Called when the user taps the add-folder icon of a row.  */
        fun onItemLongClick(item: TrackFileEntry?)
    }

    private var itemActionListener: ItemActionListener? = null
    private var selectedItem: TrackFileEntry? = null

    /** Remembers the item at [position] as the selected one.  */
    fun setSelectedItem(position: Int) {
        // Takes a content position, the same index that bindItem passes to getItem.
        selectedItem = getItem(position)
    }

    /**
     * Assigns the [ItemActionListener] for handling folder row interactions.
     *
     * @param listener the callback to invoke on clicks
     */
    fun setItemActionListener(listener: ItemActionListener?) {
        itemActionListener = listener
    }

    /** @inheritDoc */
    override fun getLayoutId(viewType: Int): Int {
        // View type 0 is a folder row and 1 is a track row. Any other type maps to layout id 0.
        return when (viewType) {
            0 -> R.layout.pl_folder_row
            1 -> R.layout.track_top_row
            else -> 0
        }
    }

    /** @inheritDoc */
    protected override fun bindItem(viewHolder: RecyclerView.ViewHolder, contentPosition: Int, holderType: Int) {
        // Every entry must be non-null. A null row throws at the row!! below.
        val row = getItem(contentPosition)
        when (getDataItemViewType(contentPosition)) {
            0 -> {
                // Folder entry row
                val holder = viewHolder as FolderViewHolder
                val folder = row!!.file
                val folderFlag = row.flagged
                // A flagged entry shows "..." and the add-folder icon whatever its file is.
                // Otherwise only directory entries get a name, and their icon is hidden.
                if (folderFlag) {
                    holder.nameView?.setText("...")
                    holder.addFolderIcon?.setVisibility(View.VISIBLE)
                    // The lambda captures contentPosition at bind time, so the click reports
                    // whichever item sits at that index when tapped.
                    holder.addFolderIcon?.setOnClickListener { onAddFolderIconClick(contentPosition) }
                } else if (folder != null && folder.isDirectory) {
                    holder.nameView?.setText(folder.name)
                    holder.addFolderIcon?.setVisibility(View.GONE)
                }
                // Clicking the whole row reports the entry to the listener
                holder.rowLayout?.setOnClickListener { onRowClick(contentPosition) }
            }

            1 -> {
                // Single track row
                val baseHolder = viewHolder as BaseViewHolder
                val singleTrack = row!!.track
                // getContentViewType gives type 1 only to entries with a track. A missing track
                // leaves the holder unbound.
                if (singleTrack == null) {
                    return
                }
                baseHolder.bindTrackData(
                    singleTrack,
                    contentPosition,
                    trackConstraintHelper = constraintHelper,
                    listener = itemClickListener
                )
            }
        }
    }

    /** @inheritDoc */
    override fun resolve(id: Long?): Int {
        // A null id maps to -1, as does an id that matches no track.
        val trackId = id ?: return -1
        val count = getContentCount()
        // Linear scan over content positions. The first matching track wins when ids repeat.
        for (i in 0..<count) {
            val item = getItem(i)
            if (item!!.track != null && trackId == item.track!!.trackId) {
                return i
            }
        }
        return -1
    }

    /** @inheritDoc */
    override fun getDataItemViewType(position: Int): Int {
        val entry = getItem(position)
        // Any entry without a track, flagged or not, is a folder row.
        return if (entry!!.track == null) 0 else 1
    }

    /** @inheritDoc */
    override fun createSectionViewHolder(
        contentView: View,
        viewType: Int
    ): RecyclerView.ViewHolder {
        var result: RecyclerView.ViewHolder? = null

        when (viewType) {
            0 -> {
                result = FolderViewHolder(contentView)
            }

            1 -> {
                result = BaseViewHolder(contentView)
            }
        }

        // An unknown view type leaves result null, and the !! throws.
        return result!!
    }

    /** Reports a tap on the row at [position] (open the folder) through [ItemActionListener.onItemLongClick].  */
    private fun onRowClick(position: Int) {
        val item = getItem(position)
        notifyLongClick(item)
    }

    /** Handles a tap on the add-folder icon of the row at [position].  */
    private fun onAddFolderIconClick(position: Int) {
        // The icon (on the parent row, tagged with the listed folder) creates a folder there.
        itemActionListener?.onItemClick(getItem(position))
    }

    /** Dispatches the item through [ItemActionListener.onItemLongClick].  */
    private fun notifyLongClick(item: TrackFileEntry?) {
        itemActionListener?.onItemLongClick(item)
    }

    override fun getItem(position: Int): TrackFileEntry? {
        return getItems()[position]
    }

    companion object
}
