/*
 * Builds a RecyclerView list whose adapter positions run in three bands: header views, then data
 * rows with section title rows mixed in, then footer views. Each position is classified in that
 * order, and data positions are shifted back past the section rows before subclasses see them
 * through getDataItemViewType, getLayoutId, createSectionViewHolder and bindItem. Header and
 * footer views are hosted in reusable FrameLayout holders. Section rows share one layout, and its
 * failed-download variant opens a confirm dialog that hands the failed tracks to a listener. The
 * layout manager captured on first attach decides span sizes and the container layout params.
 */
package app.tracklist.adapter

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.net.IdResolver
import app.resources.ToolUtils
import com.app.Track
import solnoto.net.huawei.R

abstract class HeaderFooterAdapter<T, VH : RecyclerView.ViewHolder> : NativeAdAdapter<VH>(), IdResolver {

    /**
     * Called from the clear-failed dialog with the tracks whose last download failed; while it is
     * null, confirming the dialog does nothing.
     */
    private var failedTracksListener: ((List<Track>) -> Unit)? = null
    fun setFailedTracksListener(listener: (List<Track>) -> Unit) {
        failedTracksListener = listener
    }

    /**
     * Captured once on first attach; span sizes, span count and header container layout params are
     * all read from it.
     */
    private var layoutManager: RecyclerView.LayoutManager? = null

    /**
     * Headers, footers and section rows span the full row. Other rows use the width their item reports.
     */
    private val spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int = this@HeaderFooterAdapter.getSpanSize(position)
    }

    companion object {
        /**
         * View types here must stay distinct from whatever subclasses return; getContentViewType
         * throws if a data type equals the header or footer type.
         */
        const val DATA_ITEM_TYPE_DEFAULT = 7896

        private const val SECTION_ITEM_TYPE = 7897
        private const val HEADER_ITEM_TYPE = 7898
        private const val FOOTER_ITEM_TYPE = 7899
    }

    private val headers = ArrayList<View>()
    private val footers = ArrayList<View>()

    private var items = ArrayList<T>()
    fun getItems(): List<T> = items

    /**
     * The adapter's own item list, for subclasses that move or remove rows in place (they notify
     * the change themselves).
     */
    protected val data: MutableList<T> get() = items
    open fun setItems(items: ArrayList<T>) {
        this.items = items
    }

    /**
     * Keys are row positions counted after the headers, with section rows themselves included:
     * with sections at 0 and 3, the rows after the headers are section, data 0, data 1, section,
     * data 2. Each value is passed through getSectionTitle for display.
     */
    protected var sections = SparseArray<String>()
    // The JVM name keeps it apart from the sections property's own getter.
    @JvmName("getSectionArray")
    fun getSections(): SparseArray<String> = sections

    protected open val clearClickListener: View.OnClickListener? = null

    /**
     * Only the first layout manager seen is kept, so a manager swapped in later is not configured.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        if (layoutManager == null) {
            attachLayoutManager(recyclerView.layoutManager)
        }
    }

    private fun attachLayoutManager(layoutManager: RecyclerView.LayoutManager?) {
        when (layoutManager) {
            is GridLayoutManager -> layoutManager.spanSizeLookup = spanSizeLookup
            is StaggeredGridLayoutManager -> layoutManager.gapStrategy = 2
        }
        this.layoutManager = layoutManager
    }

    /**
     * Header checks come first, so a section key is never matched at a header position; the data
     * position handed on still includes the header offset.
     */
    override fun getContentViewType(position: Int): Int {

        if (isHeaderPosition(position))
            return HEADER_ITEM_TYPE

        if (isSectionPosition(position))
            return SECTION_ITEM_TYPE

        if (isFooterPosition(position))
            return FOOTER_ITEM_TYPE

        return getDataItemViewType(adjustForSections(position)).also {
            if (it == HEADER_ITEM_TYPE || it == FOOTER_ITEM_TYPE)
                throw IllegalArgumentException("Item type cannot equal " + HEADER_ITEM_TYPE + " or " + FOOTER_ITEM_TYPE)
        }
    }

    protected open fun getDataItemViewType(position: Int): Int = DATA_ITEM_TYPE_DEFAULT

    /**
     * Steps through the section keys in ascending order, subtracting one for each key that lies
     * before this row and stopping at the first that does not. Example: with one header and
     * sections at 0 and 3, position 5 gives 5 - 1 = 4, and 4 > 0 and 4 > 3, so the result is 3;
     * bindContentItem then removes the header to reach data index 2. The result still counts
     * headers.
     */
    private fun adjustForSections(position: Int): Int {
        val count = sections.size()

        var adjPosition = position

        for (i in 0 until count) {
            if (position - headers.size > sections.keyAt(i))
                adjPosition--
            else break
        }
        return adjPosition
    }

    /**
     * Subclasses may return more than the list size when they add rows of their own; the footer
     * checks and total count follow this value.
     */
    open fun getDataItemCount(): Int = items.size

    /**
     * getDataItemCount may be overridden to count extra data rows, and they are included here.
     */
    override fun getContentCount(): Int = headers.size + getDataItemCount() + sections.size() + footers.size

    override fun bindContentItem(holder: VH, position: Int) {
        when {
            // Header index equals the adapter position because headers come first.
            isHeaderPosition(position) -> bindContainer(holder as ContainerViewHolder, headers[position])

            isSectionPosition(position) -> bindSection(
                holder as HeaderViewHolder,
                getSectionTitle(
                    sections.get(position - headers.size)
                )
            )

            // Footer index is the position minus every header, data and section row before the
            // footers.
            isFooterPosition(position) -> bindContainer(
                holder as ContainerViewHolder,
                footers[position - getDataItemCount() - headerCount - sectionCount]
            )

            else -> {
                // Skips the key scan when there are no sections. The header offset is removed only
                // for bindItem's position, so it sees a zero-based data index while the view type
                // is computed on the header-inclusive position.
                val adjPosition = if (sections.size() > 0) adjustForSections(position) else position
                bindItem(holder, adjPosition - headers.size, getDataItemViewType(adjPosition))
            }
        }
    }

    private fun isHeaderPosition(position: Int): Boolean = position < headers.size

    /**
     * Looks up the section map at the position minus the header count, so any row whose offset is
     * a section key is a section row.
     */
    fun isSectionPosition(position: Int): Boolean =
        sections.size() > 0 && sections.get(position - headerCount, null) != null

    /**
     * Anything at or after the first footer slot is a footer; with no footers this is always
     * false.
     */
    private fun isFooterPosition(position: Int): Boolean =
        footers.size > 0 && position >= getDataItemCount() + headerCount + sectionCount

    protected abstract fun bindItem(holder: VH, position: Int, itemViewType: Int)

    @Suppress("UNCHECKED_CAST")
    override fun createContentHolder(parent: ViewGroup, viewType: Int): VH {

        return when (viewType) {
            // Header and footer holders share one empty FrameLayout type; the actual view is
            // attached at bind time by bindContainer, so a holder can be reused for any header or
            // footer.
            HEADER_ITEM_TYPE, FOOTER_ITEM_TYPE -> {

                val container = FrameLayout(parent.context).also(this::applyLayoutParams)
                ContainerViewHolder(container) as VH
            }

            else -> createItemViewHolder(parent, viewType)
        }
    }

    @LayoutRes
    protected abstract fun getLayoutId(viewType: Int): Int

    @Suppress("UNCHECKED_CAST")
    protected fun createItemViewHolder(parent: ViewGroup, viewType: Int): VH {

        val inflater = LayoutInflater.from(parent.context)
        val view: View

        when (viewType) {
            // Section rows use the shared header layout; every other view type is inflated from
            // the subclass's getLayoutId and wrapped by createSectionViewHolder.
            SECTION_ITEM_TYPE -> {
                view = inflater.inflate(R.layout.pl_header_layout, parent, false)
                return HeaderViewHolder(view, R.id.header_text) as VH
            }

            else -> {
                view = inflater.inflate(getLayoutId(viewType), parent, false)
                return createSectionViewHolder(view, viewType)
            }
        }
    }

    protected abstract fun createSectionViewHolder(view: View, viewType: Int): VH

    private fun bindSection(holder: HeaderViewHolder, title: String) {

        // Titles are parsed as legacy HTML, so markup in a section title is rendered rather than
        // shown as text.
        holder.titleText.text = HtmlCompat.fromHtml(title, HtmlCompat.FROM_HTML_MODE_LEGACY)

        val context = holder.itemView.context
        // A title containing the localized failed string, ignoring case, marks the
        // failed-downloads section, which gets the clear controls; the else branch hides them
        // again because holders are recycled across sections.
        if (title.contains(context.getString(R.string.mc_adapter_failed), ignoreCase = true)) {

            holder.rightText.visibility = View.VISIBLE
            holder.rightText.setOnClickListener(clearClickListener)

            holder.clearView.visibility = View.VISIBLE
            holder.clearView.setOnClickListener { showClearFailedDialog(context) }

        } else {

            holder.clearView.visibility = View.GONE
            holder.clearView.setOnClickListener(null)

            holder.rightText.visibility = View.GONE
        }
    }

    /**
     * Skips an item already in the list by equality. After inserting, every row from the new one
     * to the end is marked changed so rows below rebind with their new index; notified positions
     * are offset by the header count only.
     */
    open fun addItemAt(index: Int, item: T) {
        if (!items.contains(item)) {
            items.add(index, item)
            notifyItemInserted(headerCount + index)
            notifyItemRangeChanged(headerCount + index, items.size - index)
        }
    }

    /**
     * Removes the first equal item; a missing item is ignored without any notify.
     */
    open fun removeItem(item: T) {
        val index = items.indexOf(item)
        if (index < 0) return
        items.remove(item)
        notifyItemRemoved(headerCount + index)
    }

    /**
     * Inserts new tracks one after another from index, skipping any already present, including
     * repeats within tracks itself, then redraws everything.
     */
    open fun addItemsAt(index: Int, tracks: List<T>) {
        var insertAt = index
        for (track in tracks) {
            if (!items.contains(track)) {
                items.add(insertAt++, track)
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Appends only items not already present and returns the adapter's own live list.
     */
    open fun addItems(items: List<T>): List<T> {
        for (track in items) {
            if (!this.items.contains(track)) {
                this.items.add(track)
            }
        }
        notifyDataSetChanged()
        return this.items
    }

    /**
     * Sorts the items by the given key, keeping the order of items with equal keys; the caller
     * refreshes the list.
     */
    fun sortItemsBy(key: (T) -> Int) {
        items.sortWith(compareBy(key))
    }

    /**
     * If tracks is the adapter's own list, clearing first would empty it and add nothing back, so
     * that same-instance case returns the list untouched.
     */
    fun replaceItems(tracks: List<T>): List<T> {

        return if (items.isEmpty()) addItems(tracks)
        else if (items !== tracks) {
            items.clear()
            addItems(tracks)
        } else items
    }

    open fun addHeader(header: View) {
        if (!headers.contains(header)) {
            headers.add(header)
            notifyDataSetChanged()
        }
    }

    /**
     * The new footer is the last row, so only an insert at the final adapter position is notified,
     * while header changes and footer removals refresh the whole list.
     */
    open fun addFooter(footer: View) {
        if (!footers.contains(footer)) {
            footers.add(footer)
            notifyItemInserted(itemCount - 1)
        }
    }

    fun removeHeader(header: View) {
        if (headers.contains(header)) {
            headers.remove(header)
            notifyDataSetChanged()

        }
    }

    fun removeFooter(footer: View) {
        if (footers.contains(footer)) {
            footers.remove(footer)
            notifyDataSetChanged()

        }
    }

    val headerCount: Int
        get() = headers.size

    fun getHeader(position: Int): View = headers[position]

    val footerCount: Int
        get() = footers.size

    fun getFooter(position: Int): View = footers[position]

    open fun clear() {

        // A new list is assigned rather than clearing the old one, so a list earlier passed to
        // setItems or returned by getItems keeps its contents; sections are left as they are.
        items = ArrayList()
        notifyDataSetChanged()
    }

    /**
     * Indexes the item list directly; out-of-range positions yield null instead of throwing.
     */
    open fun getItem(position: Int): T? = if (position in 0 until items.size) items[position] else null

    /**
     * GridLayoutManager extends LinearLayoutManager, so grids take the first branch too; a
     * staggered grid gets wrap-content here and full-span params in bindContainer.
     */
    protected fun applyLayoutParams(parent: ViewGroup) {

        val layoutParams: ViewGroup.LayoutParams?

        if (layoutManager is LinearLayoutManager) {
            layoutParams =
                if ((layoutManager as LinearLayoutManager).orientation == LinearLayoutManager.VERTICAL)
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                else
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        } else layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        parent.layoutParams = layoutParams
    }

    /**
     * Neither this nor clearSections notifies, so the caller must refresh after changing sections.
     */
    fun putSection(position: Int, section: String) {
        sections.put(position, section)
    }

    fun clearSections() {
        if (sections.size() > 0) {
            sections.clear()
        }
    }

    fun addHeaderAtStart(header: View) {
        if (!headers.contains(header)) {
            headers.add(0, header)
            notifyDataSetChanged()
        }
    }

    val sectionCount: Int
        get() = sections.size()

    open fun getSectionTitle(section: String): String = ""

    /**
     * Data rows reach their item through the same section and header shift used for binding. An
     * item that does not implement SpanSizeProvider, or a position with no item, takes one span.
     */
    protected fun getSpanSize(position: Int): Int {
        if (isHeaderPosition(position) || isSectionPosition(position) || isFooterPosition(position))
            return getSpanCount()

        val item = getItem(adjustForSections(position) - headers.size)

        return if (item is SpanSizeProvider)
            item.getSpanSize()
        else
            1
    }

    /**
     * Without a grid manager, every row counts as a single span.
     */
    private fun getSpanCount(): Int = when (layoutManager) {
        is GridLayoutManager -> (layoutManager as GridLayoutManager).spanCount
        is StaggeredGridLayoutManager -> (layoutManager as StaggeredGridLayoutManager).spanCount
        else -> 1
    }

    /**
     * Linear scan over data indices, returning the first whose item is a Track with the given id.
     * The result is a data index, not an adapter position, and -1 means a null id or no match.
     */
    override fun resolve(id: Long?): Int {
        if (id == null)
            return -1

        val count = getDataItemCount()

        for (i in 0 until count) {

            val item = getItem(i)

            if (item is Track && item.trackId == id)
                return i
        }
        return -1
    }

    private fun bindContainer(holder: ContainerViewHolder, view: View) {

        // Full-span params let a header or footer stretch across every column of a staggered grid.
        if (layoutManager is StaggeredGridLayoutManager) {
            val layoutParams = StaggeredGridLayoutManager.LayoutParams(
                StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,
                StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT
            )
            layoutParams.isFullSpan = true
            holder.itemView.layoutParams = layoutParams
        }

        // A view can have only one parent, so it is detached from any container it is still in
        // before being added here; removeAllViews drops whatever view the recycled container held
        // before.
        if (view.parent != null) {
            val parent = view.parent as ViewGroup
            parent.removeView(view)
        }

        (holder.itemView as ViewGroup).removeAllViews()
        (holder.itemView as ViewGroup).addView(view)
    }

    class ContainerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class HeaderViewHolder(itemView: View, textId: Int) : RecyclerView.ViewHolder(itemView) {
        val rightText: TextView
        val titleText: TextView
        val clearView: View

        /**
         * The title set here is a placeholder built from the app name; bindSection overwrites it
         * for section rows.
         */
        init {
            rightText = itemView.findViewById(R.id.header_right_text)
            titleText = itemView.findViewById(textId)

            val context = itemView.context
            titleText.text = context.getString(R.string.pl_search_find_header, context.getString(R.string.app_name))

            clearView = itemView.findViewById(R.id.header_clear_list)
        }

    }

    /**
     * Works on a snapshot copy of the items and reports only when at least one track's state is
     * FAILED_LAST_DOWNLOAD; the adapter does not remove those tracks itself.
     */
    private fun reportFailedTracks() {

        val listener = failedTracksListener ?: return

        @Suppress("UNCHECKED_CAST")
        val items = items.toList() as List<Track?>

        val failed = ArrayList<Track>()

        for (item in items) {
            if (item != null && item.downloadState == Track.DownloadState.FAILED_LAST_DOWNLOAD)
                failed.add(item)
        }

        if (failed.isNotEmpty())
            listener(failed)
    }

    private fun showClearFailedDialog(ctx: Context) {

        // Confirming calls reportFailedTracks; cancelling just dismisses.
        AlertDialog.Builder(ctx, R.style.Theme_AppCompat_DayNight_Dialog_Alert)
            .setTitle(ToolUtils.getAppResources().getString(R.string.alert_dialog_title_confirm))
            .setMessage(ToolUtils.getAppResources().getString(R.string.alert_dialog_message_failed_download))
            .setPositiveButton(
                ToolUtils.getAppResources().getString(R.string.alert_dialog_positive_button_clear)
            ) { _, _ -> reportFailedTracks() }
            .setNegativeButton(
                ToolUtils.getAppResources().getString(R.string.alert_dialog_negative_button_cancel)
            ) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /**
     * Implemented by items that need a span width other than one in a grid.
     */
    interface SpanSizeProvider {
        fun getSpanSize(): Int
    }

    /**
     * Stable sort in which items whose selector returns null come first; like sortItemsBy, it does
     * not notify.
     */
    fun <R : Comparable<R>> sortItems(selector: (T) -> R?) {
        items.sortBy(selector)
    }
}
