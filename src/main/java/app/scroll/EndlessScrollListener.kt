package app.scroll

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources.Logger

/**
 * Scroll listener for Linear Layout Manager.
 */
abstract class EndlessScrollListener(private val layoutManager: LinearLayoutManager) :
    RecyclerView.OnScrollListener() {

    private var previousLastVisible: Int = 0
    private var isLoading: Boolean = false
    /**
     * This only reacts when the last visible position changes, so scroll events within the same
     * item are ignored.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        val itemCount = layoutManager.itemCount
        if (previousLastVisible != lastVisibleItemPosition) {
            // This fires only when scrolling forward within 5 items of the end. For example, with
            // 20 items, position 15 triggers it (15 + 5 = 20).
            if (lastVisibleItemPosition > previousLastVisible && lastVisibleItemPosition + 5 >= itemCount) {
                if (!isLoading) {
                    onLoadMore()
                    isLoading = true
                    Logger.debug("EndlessRecyclerViewScrollListener", "onLoadMore: ")
                }
            }
            // The loading flag clears only once the end is more than 5 items away, either after
            // new items arrive or after scrolling back. Until then, onLoadMore is not called
            // again.
            if (lastVisibleItemPosition + 5 < itemCount) {
                isLoading = false
            }
            previousLastVisible = lastVisibleItemPosition
        }
    }

    /**
     * Callback method to be invoked when the RecyclerView has
     * to fetch a next page of data as user scrolls down.
     */
    abstract fun onLoadMore()

    companion object
}
