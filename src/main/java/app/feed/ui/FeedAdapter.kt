/*
 * Shows a paged feed of music sets, posts and news articles in a RecyclerView, with a loading or
 * retry row at the end. submitList loads the first chunk of a FeedElementPaginationList.
 * onCompleteLoadList then keeps that list as currentChunk and collects its chunk flow on the main
 * thread. Each batch is appended to feedElements and the whole list is resubmitted to an
 * AsyncListDiffer. Binding a row near the end calls loadMore, which asks the chunk for more and
 * swaps the trailing row while that request starts or fails. Work is launched on the IO
 * dispatcher, and every change to the list switches to Main.
 */
package app.feed.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.feed.response.TracksFeedElement
import app.functional.Eq
import app.playback.ClickDownloadTrackBehaviour
import app.playback2.MusicServiceConnection
import app.filter.TrackScoreRule
import app.trackmenu.TrackMenuPopup
import com.app.Track
import app.list.ContentState
import app.list.ValueWrapper as Data
import app.list.LoadingValue
import app.list.Maybe
import app.list.MaybeEquality
import app.list.NoOpListener
import app.list.RetryViewHolder
import app.list.SimpleViewHolder
import com.app.custom.DispatcherScope
import app.feed.FeedElement
import app.feed.FeedElementPaginationList
import com.app.feed.model.MusicSetBean
import app.feed.NewsArticle
import app.feed.Post
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlin.coroutines.CoroutineContext
import solnoto.net.huawei.R

/**
 * Track clicks from every data holder are wrapped into FeedElementTrackClickData. Its position
 * counts across all tracks loaded so far, not within the clicked element.
 */
@Suppress("EXPERIMENTAL_API_USAGE")
class FeedAdapter(
    private val musicServiceConnection: MusicServiceConnection,
    private val viewLifecycleOwner: LifecycleOwner,
    private val trackMenu: TrackMenuPopup,
    private val trackConstraintHelper: TrackScoreRule,
    private val clickDownloadBehavior: ClickDownloadTrackBehaviour,
    private val feedElementTrackClickListener: (FeedElementTrackClickData) -> Unit,
    private val positionListener: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), CoroutineScope {

    companion object {
        @JvmField val intList = mutableListOf<Int>()
        fun getIntList(): List<Int> {
            return intList
        }
    }

    /**
     * The getter reads scopeHolder on each access, so declaring scopeHolder further down does not
     * matter. Every launch here starts on Dispatchers.IO unless it switches context.
     */
    override val coroutineContext: CoroutineContext
        get() = scopeHolder.coroutineContext

    /**
     * Holds every element received from the chunk flow, in arrival order. It is only appended to,
     * and emptied by clear(). It feeds both the differ and the track indexing.
     */
    private val feedElements: MutableList<FeedElement> = mutableListOf()
    /**
     * Null before the first chunk loads and after clear(). While it is null, loadMore returns at
     * once.
     */
    private var currentChunk: FeedElementPaginationList? = null

    /**
     * Each of these three jobs is cancelled before it is replaced, so at most one load, one submit
     * and one chunk collection run at a time.
     */
    private var loadMoreJob: Job? = null
    private var submitJob: Job? = null
    private var chunksJob: Job? = null
    private val scopeHolder = DispatcherScope(Dispatchers.IO)

    /**
     * The differ diffs off the main thread and then notifies this adapter. Its currentList is the
     * only source for row count, view types and binding.
     */
    private val differ = AsyncListDiffer(this, DiffCallback())

    /**
     * Any code other than the four listed, including ContentState.Error, gets the retry footer.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ContentState.DataMusicSet.code -> createMusicSetViewHolder(parent)
            ContentState.DataPost.code -> createPostViewHolder(parent)
            ContentState.DataNews.code -> createNewsViewHolder(parent)
            ContentState.Loading.code -> createLoadingViewHolder(parent)
            else -> createRetryViewHolder(parent)
        }
    }

    private fun createLoadingViewHolder(parent: ViewGroup): SimpleViewHolder {
        return SimpleViewHolder(
            itemView = LayoutInflater.from(parent.context).inflate(
                R.layout.list_load_page_footer,
                parent,
                false
            )
        )
    }

    private fun createMusicSetViewHolder(parent: ViewGroup): MusicSetViewHolder {
        return MusicSetViewHolder(
            musicServiceConnection,
            viewLifecycleOwner,
            LayoutInflater.from(parent.context).inflate(
                R.layout.feed_element_musicset,
                parent,
                false
            ),
            trackMenu,
            trackConstraintHelper,
            { feed, track ->
                feedElementTrackClickListener.invoke(
                    FeedElementTrackClickData(
                        feedElement = feed,
                        track = track,
                        realTrackPosition = indexOfTrack(feed, track),
                        paginationList = currentChunk
                    )
                )
            },
            clickDownloadBehavior = clickDownloadBehavior,
            positionListener = positionListener,
        )
    }

    private fun createPostViewHolder(parent: ViewGroup): PostViewHolder {
        return PostViewHolder(
            itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.feed_element_post, parent, false),
            trackMenu = trackMenu,
            trackConstraintHelper = trackConstraintHelper,
            trackClickListener = { feedElement, track ->
                feedElementTrackClickListener.invoke(
                    FeedElementTrackClickData(
                        feedElement = feedElement,
                        track = track,
                        realTrackPosition = indexOfTrack(feedElement, track),
                        paginationList = currentChunk
                    )
                )
            },
            clickDownloadBehavior = clickDownloadBehavior,
            positionListener = positionListener
        )
    }

    private fun createNewsViewHolder(parent: ViewGroup): NewsViewHolder {
        return NewsViewHolder(
            musicServiceConnection,
            viewLifecycleOwner,
            LayoutInflater.from(parent.context).inflate(
                R.layout.feed_element_news,
                parent,
                false
            ),
            trackMenu,
            trackConstraintHelper,
            { feed, track ->
                feedElementTrackClickListener.invoke(
                    FeedElementTrackClickData(
                        feedElement = feed,
                        track = track,
                        realTrackPosition = indexOfTrack(feed, track),
                        paginationList = currentChunk
                    )
                )
            },
            clickDownloadBehavior = clickDownloadBehavior,
            positionListener = positionListener,
        )
    }

    /**
     * Tapping retry calls loadMore with its default nextItemPosition of 7.
     */
    private fun createRetryViewHolder(parent: ViewGroup): RetryViewHolder {
        return RetryViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.list_retry_page_load_footer,
                parent,
                false
            ),
            ::loadMore
        )
    }

    override fun getItemCount(): Int = differ.currentList.size

    /**
     * Data items are split by the class of their elementPresentation. An unknown presentation, the
     * NoOpListener instance and any other value all map to Error, and so to the retry row.
     */
    override fun getItemViewType(position: Int): Int {
        val list = differ.currentList
        return when (val value = list[position]) {
            is Data<FeedElement> -> {
                when (value.value.elementPresentation) {
                    is MusicSetBean -> {
                        ContentState.DataMusicSet.code
                    }
                    is Post -> {
                        ContentState.DataPost.code
                    }
                    is NewsArticle -> {
                        ContentState.DataNews.code
                    }
                    else -> ContentState.Error.code
                }
            }
            NoOpListener.instance -> {
                ContentState.Error.code
            }
            LoadingValue -> {
                ContentState.Loading.code
            }
            else -> ContentState.Error.code
        }
    }

    /**
     * Only data rows are bound; footer rows need no data. maybeLoadMore still runs for every bound
     * row, footers included.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            ContentState.DataPost.code -> bindPost(holder as PostViewHolder, position)
            ContentState.DataMusicSet.code -> bindMusicSet(holder as MusicSetViewHolder, position)
            ContentState.DataNews.code -> bindNews(holder as NewsViewHolder, position)
        }
        maybeLoadMore(position)
    }

    /**
     * Each bind helper checks the item and its presentation type again and skips binding if either
     * does not match the holder.
     */
    private fun bindPost(holder: PostViewHolder, position: Int) {
        val item = getItemAt(position)
        if (item is Data<FeedElement>) {
            val feedElement = item.value
            if (feedElement.elementPresentation !is Post) return
            holder.bind(feedElement)
        }
    }

    private fun bindMusicSet(holder: MusicSetViewHolder, position: Int) {
        val item = getItemAt(position)
        if (item is Data<FeedElement>) {
            val feedElement = item.value
            if (feedElement.elementPresentation !is MusicSetBean) return
            holder.bind(feedElement)
        }
    }

    private fun bindNews(holder: NewsViewHolder, position: Int) {
        val item = getItemAt(position)
        if (item is Data<FeedElement>) {
            val feedElement = item.value
            if (feedElement.elementPresentation !is NewsArticle) return
            holder.bind(feedElement)
        }
    }


    /**
     * Reads the differ's list rather than feedElements, because only that list contains the footer
     * rows and matches the adapter positions.
     */
    private fun getItemAt(position: Int): Maybe<FeedElement> {
        return differ.currentList[position]
    }


    private fun maybeLoadMore(position: Int) {
        if (isNearEnd(position)) loadMore()
    }

    /**
     * The flow's values are dropped by collect(); new elements arrive through the getItemsChunks
     * collection started in onCompleteLoadList. onStart shows the loading row and catch shows the
     * retry row. Both switch to Main because the differ list is read and submitted from the UI
     * thread.
     */
    fun loadMore(nextItemPosition: Int = 7) {
        if (hasMoreChunks().not()) return
        val chunk = currentChunk ?: return
        loadMoreJob?.cancel()
        loadMoreJob = launch(coroutineContext) {
            chunk.loadMore(nextItemPosition)
                .onStart {
                    withContext(Dispatchers.Main) {
                        updateLoadState(LoadingValue)
                    }
                }
                .catch {
                    withContext(Dispatchers.Main) {
                        updateLoadState(NoOpListener.instance as Maybe<FeedElement>)
                    }
                }
                .collect()
        }
    }

    /**
     * Cancels any earlier submit still in progress, so only the latest list becomes currentChunk.
     */
    fun submitList(
        list: FeedElementPaginationList,
        fromIndex: Int,
        onChunkLoaded: () -> Unit
    ) {
        submitJob?.cancel()
        submitJob = launch(coroutineContext) {
            // Requests a chunk seven items past the start, e.g. fromIndex 10 asks loadChunk(17).
            // loadMore returns once the chunk is loaded (its flow only carries later batches). The
            // list is taken on after an error or a cancellation too.
            try {
                list.loadMore(fromIndex + 7)
            } finally {
                onCompleteLoadList(list, onChunkLoaded)
            }
        }
    }

    /**
     * currentChunk is set before collection starts, so track clicks and loadMore already refer to
     * the new list. The previous collection is cancelled so that batches from an old list stop
     * being appended. onChunkLoaded runs once per emitted batch, after that batch has been
     * submitted.
     */
    private fun onCompleteLoadList(feedList: FeedElementPaginationList, onChunkLoaded: () -> Unit) {
        this@FeedAdapter.currentChunk = feedList
        chunksJob?.cancel()
        chunksJob = launch(coroutineContext) {
            feedList.getItemsChunks()
                .collect { value ->
                    withContext(Dispatchers.Main) {
                        updateFeedList(value)
                        onChunkLoaded.invoke()
                    }
                }
        }
    }

    /**
     * Data states are ignored. Otherwise every non-Data row is stripped and the new state is
     * appended, so at most one footer remains. For example [d1, d2, Loading] followed by the retry
     * state gives [d1, d2, Retry].
     */
    private fun updateLoadState(loadState: Maybe<FeedElement>) {
        if (loadState is Data<FeedElement>) return
        differ.submitList(differ.currentList.filterIsInstance<Data<FeedElement>>() + loadState)
    }

    /**
     * The whole list is rebuilt from feedElements, which holds no footer rows. A successful batch
     * therefore also removes the loading row.
     */
    private fun updateFeedList(value: List<FeedElement>) {
        feedElements.addAll(value)
        differ.submitList(feedElements.map { Data(it) })
    }

    /**
     * With 20 rows, positions 17, 18 and 19 trigger a load (17 + 3 = 20 >= 20), while position 16
     * does not.
     */
    private fun isNearEnd(position: Int): Boolean {
        return position + 3 >= differ.currentList.size
    }

    /**
     * Returns the first flat index in collectTracks where both the element and the track match.
     * For example, if element A has 3 tracks and B has 2, B's second track gets index 4. Matching
     * on the element too gives the same track distinct indices in different elements. The result
     * is -1 when nothing matches.
     */
    private fun indexOfTrack(feed: FeedElement, track: Track): Int {
        val allTrack = collectTracks()
        for (i in allTrack.indices) {
            val pair = allTrack[i]
            if (track == pair.second && feed == pair.first) return i
        }
        return -1
    }

    /**
     * Only elements whose presentation is a TracksFeedElement contribute. Others are skipped, so
     * the index counts tracks only, in feedElements order.
     */
    private fun collectTracks(): List<Pair<FeedElement, Track>> {
        val tracks = mutableListOf<Pair<FeedElement, Track>>()
        feedElements.forEach { feed ->
            val tracksElement = feed.elementPresentation as? TracksFeedElement ?: return@forEach
            tracksElement.tracks.forEach { track -> tracks.add(Pair(feed, track)) }
        }
        return tracks
    }

    /**
     * Returns false while no chunk is set, which makes loadMore a no-op.
     */
    private fun hasMoreChunks(): Boolean {
        return currentChunk?.hasNextPage() ?: false
    }

    /**
     * Resets the accumulated elements and the chunk so the next submitList starts from empty. The
     * differ's current list and any running jobs are left as they are.
     */
    fun clear() {
        feedElements.clear()
        currentChunk = null
    }

    /**
     * Data elements are compared with their own ==, wrapped by MaybeEquality so that it can
     * compare Maybe values.
     */
    private object FeedItemComparator : MaybeEquality<FeedElement>(object : Eq<FeedElement> {
        override fun isEqual(a: FeedElement, b: FeedElement): Boolean {
            return a == b
        }
    })

    /**
     * areItemsTheSame reuses the content check. So DiffUtil treats any changed element as a
     * removal plus an insertion rather than an in-place change.
     */
    class DiffCallback : DiffUtil.ItemCallback<Maybe<FeedElement>>() {
        override fun areItemsTheSame(
            oldItem: Maybe<FeedElement>,
            newItem: Maybe<FeedElement>
        ): Boolean = areContentsTheSame(oldItem, newItem)

        override fun areContentsTheSame(
            oldItem: Maybe<FeedElement>,
            newItem: Maybe<FeedElement>
        ): Boolean = FeedItemComparator.isEqual(oldItem, newItem)
    }


}
