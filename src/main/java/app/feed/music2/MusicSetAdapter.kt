/*
 * Shows a growing list of music sets from a PagedFeed in a RecyclerView. submitList subscribes to
 * the feed's item stream and appends each emitted batch through addTracks, which removes
 * duplicates. loadMore asks the feed for its next page and reports the start, end and failure of
 * the load through the PlaybackCallbacks listener. AsyncListDiffer holds the displayed list and
 * computes the change animations.
 */
package app.feed.music2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.feed.music.MusicSetListener
import app.feed.music.PlaybackCallbacks
import app.feed.paging.PagedFeed
import com.app.feed.model.MusicSetBean
import solnoto.net.huawei.R

class MusicSetAdapter(
    private val itemClickListener: MusicSetListener,
    private val loadMoreListener: PlaybackCallbacks
) : RecyclerView.Adapter<MusicSetViewHolder>() {
    /**
     * getItemCount and getItem read currentList, so the displayed data changes only after the
     * differ has applied a submitted list.
     */
    private val listDiffer = AsyncListDiffer<MusicSetBean>(this, DiffCallback())

    private var pagedList: PagedFeed<MusicSetBean>? = null
    private var listDisposable: io.reactivex.disposables.Disposable? = null
    private var loadDisposable: io.reactivex.disposables.Disposable? = null

    /**
     * Every item shown so far, in order. Each new batch is appended to this list, so pages
     * accumulate and are never replaced.
     */
    private val seenItems = mutableListOf<MusicSetBean>()

    /**
     * Disposes both subscriptions so no more batches or load results reach the adapter. seenItems
     * and the displayed list are left unchanged.
     */
    fun clear() {
        pagedList = null
        listDisposable?.dispose()
        listDisposable = null
        loadDisposable?.dispose()
        loadDisposable = null
    }

    override fun getItemCount(): Int {
        return listDiffer.currentList.size
    }

    override fun onBindViewHolder(holder: MusicSetViewHolder, position: Int) {
        holder.bind(getItem(position), itemClickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MusicSetViewHolder {
        return MusicSetViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.musicset_list_item, parent, false)
        )
    }

    /**
     * Submits [pagedList][PagedFeed] of tracks and unsubscribes from the previous [PagedFeed].
     *
     * @param list [PagedFeed]
     */
    fun submitList(list: PagedFeed<MusicSetBean>) {
        // The previous feed's subscriptions are disposed before the new feed is subscribed, so two
        // feeds never feed the list at the same time.
        clear()
        this.pagedList = list
        list?.apply {
            listDisposable = this.observeItems()
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this@MusicSetAdapter::onTracksLoaded)
        }
    }

    /**
     * Loads more tracks if there are no current pending requests and there are some
     * more tracks left for loading
     */
    fun loadMore(showLoadingState: Boolean) {
        // A call while a page request is still running does nothing. A load is also skipped when
        // the feed reports no more pages or when no feed is set.
        if ((loadDisposable == null
                        || loadDisposable!!.isDisposed())
                && hasMorePages()
        ) {
            val pagedList = this.pagedList ?: return
            loadDisposable = pagedList.loadNextPage()
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .doOnSubscribe { onLoadingChanged(showLoadingState, it) }
                    .doFinally(this::onLoadMore)
                    .subscribe({}, this::onError)
        }
    }

    private fun getItem(position: Int): MusicSetBean {
        return listDiffer.currentList[position]
    }

    private fun hasMorePages(): Boolean {
        return pagedList?.hasMore() ?: false
    }

    /**
     * For example, with seenItems [A, B] and an incoming batch [B, C], the differ receives [A, B,
     * C]. An item repeated within one batch is added only once, because it is already in seenItems
     * on its second occurrence.
     */
    private fun addTracks(list: List<MusicSetBean>) {
        val newList = mutableListOf<MusicSetBean>()
        newList.addAll(this.seenItems)
        list.forEach { musicSetBean ->
            if (!seenItems.contains(musicSetBean)) {
                seenItems.add(musicSetBean)
                newList.add(musicSetBean)
            }
        }
        listDiffer.submitList(newList)
    }

    private fun onTracksLoaded(list: List<MusicSetBean>) {
        addTracks(list)
    }

    private fun onLoadingChanged(showLoadingState: Boolean, disposable: io.reactivex.disposables.Disposable) {
        if (showLoadingState) {
            loadMoreListener.onStop()
        } else {
            loadMoreListener.onSkip()
        }
    }

    private fun onLoadMore() {
        loadMoreListener.onPlay()
    }

    private fun onError(throwable: Throwable) {
        loadMoreListener.onPause()
    }

    /**
     * Items count as the same item when they are equal. Their contents count as unchanged when id,
     * title, url and tracksCount all match.
     */
    class DiffCallback : DiffUtil.ItemCallback<MusicSetBean>() {
        override fun areItemsTheSame(oldItem: MusicSetBean, newItem: MusicSetBean): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: MusicSetBean, newItem: MusicSetBean): Boolean {
            return oldItem.id == newItem.id && oldItem.title == newItem.title &&
                    oldItem.url == newItem.url && oldItem.tracksCount == newItem.tracksCount
        }
    }
}
