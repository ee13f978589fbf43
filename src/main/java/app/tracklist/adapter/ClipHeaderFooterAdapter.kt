package app.tracklist.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.adapters.utils.ClipContainer

/**
 * [HeaderFooterAdapter] whose header and footer are wrapped in [ClipContainer]s
 * that are shifted and clipped as the list scrolls.
 *
 * @param T  the data model type
 * @param VH the content [RecyclerView.ViewHolder] type
 */
abstract class ClipHeaderFooterAdapter<T, VH : RecyclerView.ViewHolder> : HeaderFooterAdapter<T, VH>() {
    /**
     * Each new header or footer holder overwrites these references, so scroll updates move only
     * the most recently created container.
     */
    private var headerContainer: ClipContainer? = null
    private var footerContainer: ClipContainer? = null
    private var headerClipEnabled = true
    private var footerClipEnabled = false
    private var clipProgressListener: OnClipProgressListener? = null

    /**
     * Listener receiving progress events for the header clip.
     */
    interface OnClipProgressListener {
        /**
         * Called when the header container is moved by a scroll.
         *
         * @param animatedValue   translation as a fraction of half the container height, capped at 1
         * @param scrollOffset    current vertical scroll offset of the list
         * @param headerContainer the container view
         */
        fun onClipProgress(animatedValue: Float, scrollOffset: Float, headerContainer: View?)
    }

    /**
     * Keeps at most one footer: an existing footer is removed before the new one is added.
     */
    override fun addFooter(footer: View) {
        if (footerCount == 0) {
            super.addFooter(footer)
        } else {
            removeFooter(getFooter(0))
            super.addFooter(footer)
        }
    }

    /**
     * Keeps at most one header, for the same reason as addFooter.
     */
    override fun addHeader(header: View) {
        if (headerCount != 0) {
            removeHeader(getHeader(0))
        }
        super.addHeader(header)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (headerClipEnabled && headerContainer != null) {
                    val offset = recyclerView.computeVerticalScrollOffset().toFloat()
                    updateClipPosition(offset, headerContainer!!, false)
                }
                if (footerClipEnabled && footerContainer != null) {
                    // Footer offset is the distance still left to scroll to the bottom. With range
                    // 2000, extent 800 and offset 900, it is 2000 - (800 + 900) = 300.
                    val offset = (recyclerView.computeVerticalScrollRange()
                            - (recyclerView.computeVerticalScrollExtent()
                            + recyclerView.computeVerticalScrollOffset())).toFloat()
                    updateClipPosition(offset, footerContainer!!, true)
                }
            }
        })
    }

    public override fun createContentHolder(parent: ViewGroup, viewType: Int): VH {
        // 7898 is the header row type, 7899 the footer row type
        return when (viewType) {
            7898 -> {
                headerContainer = ClipContainer(parent.context, headerClipEnabled, false)
                applyLayoutParams(headerContainer!!)
                ContainerViewHolder(headerContainer!!) as VH
            }

            7899 -> {
                footerContainer = ClipContainer(parent.context, footerClipEnabled, true)
                applyLayoutParams(footerContainer!!)
                ContainerViewHolder(footerContainer!!) as VH
            }

            else -> createItemViewHolder(parent, viewType)
        }
    }

    /**
     * Scroll updates check this flag each time. A header container reads it only when it is
     * created.
     */
    fun setHeaderClipEnabled(v: Boolean) {
        headerClipEnabled = v
    }

    private fun updateClipPosition(scrollOffset: Float, view: ClipContainer, isFooter: Boolean) {
        // The container moves at half the scroll speed. A scroll offset of 200 gives a translation
        // of 100.
        var translation = scrollOffset * .5f
        // The footer moves up, against the scroll direction.
        if (isFooter) translation = -translation
        view.translationY = translation
        view.offset = translation.toInt()
        view.invalidate()
        // Progress is reported for the header only. With a translation of 100 and a view height of
        // 400, progress is 100 / 200 = 0.5. It stays capped at 1 once the translation reaches half
        // the height.
        if (clipProgressListener != null && !isFooter) {
            clipProgressListener!!.onClipProgress(
                Math.min(1f, translation / (view.height * .5f)),
                scrollOffset,
                view
            )
        }
    }

    companion object
}
