/*
 * Turns text typed into a playlist screen's search box into track and playlist searches, and shows
 * their results on that screen. attach stores the screen and subscribes to its query stream,
 * onItemsLoaded subscribes again, and detach drops both the screen and the subscription. Each
 * settled query is normalized. An empty query brings back the playlist list. A non-empty query
 * runs a track search and then a playlist search, and shows a not-found title when both are empty.
 * searchDone is set when track results arrive, cleared on an empty query, and reported by
 * isLocked.
 */
package app.playlistpage.presenter

import android.content.res.Resources
import app.audio.io.TrackDatabase
import app.playlist.TrackSearchSource
import app.playlistpage.contract.DragDelegate
import app.playlistpage.contract.PlaylistScreen
import app.playlist5.TypedItem
import java.util.Locale
import java.util.concurrent.TimeUnit
import solnoto.net.huawei.R

class PlaylistSearchPresenter(
    private val interactor: TrackSearchSource,
    private val resources: Resources
) : DragDelegate {

    /**
     * Null while detached. showResultsSection, showSearchResults and clearSearch read it fresh, so
     * results that arrive after detach are not shown. showNoResults instead uses the screen
     * captured when the subscription was made.
     */
    private var view: PlaylistScreen? = null

    private val disposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * True from the first track result of a search until the query is emptied again.
     */
    private var searchDone = false

    override fun attach(view: PlaylistScreen) {
        this.view = view
        subscribeToSearchInput()
    }

    override fun isLocked(): Boolean {
        return searchDone
    }

    override fun onItemsLoaded() {
        if (view != null) {
            // Clearing first keeps one live query subscription. clear, unlike dispose, leaves the
            // container usable for the new one.
            disposeSubscriptions()
            subscribeToSearchInput()
        }
    }

    override fun detach() {
        view = null
        disposeSubscriptions()
    }

    private fun showResultsSection(items: List<TypedItem>) {
        // Set even when the track list is empty, so a search that found no tracks still reports
        // locked.
        this.searchDone = true
        val view = this.view
        if (view != null) {
            view.showTracks()
            if (!items.isEmpty()) {
                // Type 1025 marks playlist results, anything else is shown as tracks
                val header = if (items[0].type == 1025) {
                    resources.getString(R.string.tab_title_playlists)
                } else {
                    resources.getString(R.string.tracks_in_playlist_section)
                }
                view.setTitle(header)
                view.updatePlaylists(items)
            }
        }
    }

    /**
     * Runs after the track results because of concatWith. Non-empty playlist results therefore
     * replace the title and items shown for tracks, and empty ones leave the track view as it is.
     */
    private fun showSearchResults(items: List<TypedItem>) {
        if (!items.isEmpty()) {
            val view = this.view
            if (view != null) {
                view.setTitle(resources.getString(R.string.pl_search_cursor_header))
                view.updatePlaylists(items)
            }
        }
    }

    private fun subscribeToSearchInput() {
        val screen = this.view
        if (screen != null) {
            // Only text that stays unchanged for INPUT_DELAY ms is used: typing a, ab and abc
            // within one second yields the single query abc. distinctUntilChanged compares the raw
            // text before normalizing. observeOn moves the later UI calls to the main thread, and
            // switchMapSingle drops a running search when a newer query arrives. Emitted values
            // are ignored, so the side effects in the chain do all the UI work.
            disposables.add(
                screen.searchQueryStream()
                    .debounce(INPUT_DELAY.toLong(), TimeUnit.MILLISECONDS)
                    .distinctUntilChanged()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .map { query -> normalizeQuery(query) }
                    .doOnNext { query -> clearSearch(query) }
                    .filter { query -> isQueryNotEmpty(query) }
                    .switchMapSingle { query -> buildSearchRequest(screen, query) }
                    .ignoreElements()
                    .subscribe()
            )
        }
    }

    private fun disposeSubscriptions() {
        disposables.clear()
    }

    private fun clearSearch(query: String?) {
        // An empty query ends the search: the lock is released and the playlist list is shown
        // again. The filter that follows then stops it before any request is made.
        if (query == null || query.isEmpty()) {
            this.searchDone = false
            val view = this.view
            view?.showPlaylists()
        }
    }

    private fun isQueryNotEmpty(query: String?): Boolean {
        return query != null && !query.isEmpty()
    }

    private fun normalizeQuery(query: String): String {
        return TrackDatabase.normalizeForSearch(query)
    }

    /**
     * The playlist search starts only after the track search succeeds. Empty lists are filtered
     * out and the rest are collected, so an empty collected list means neither search found
     * anything. For example, tracks [] and playlists [] collect to [], which triggers the
     * not-found title.
     */
    private fun buildSearchRequest(screen: PlaylistScreen, normalizedQuery: String): io.reactivex.SingleSource<*> {
        return interactor.searchTracks(normalizedQuery)
            .doOnSuccess { items -> handleSearchResults(items) }
            .concatWith(
                interactor.searchPlaylists(normalizedQuery)
                    .doOnSuccess { items -> showSearchResults(items) }
            )
            .filter { items -> containsResults(items) }
            .toList()
            .doAfterSuccess { lists -> showNoResults(screen, normalizedQuery, lists) }
            // A failed search shows nothing and leaves the input stream running for the next query.
            .onErrorReturnItem(mutableListOf())
    }

    private fun containsResults(items: List<TypedItem>): Boolean {
        return !items.isEmpty()
    }

    private fun showNoResults(view: PlaylistScreen, query: String, items: List<*>) {
        val isNotResults = items.isEmpty()
        if (isNotResults) {
            // The query goes in bold tags before the not-found text, so the query abc gives
            // <b>abc</b> followed by that string.
            val message = String.format(
                Locale.getDefault(),
                "<b>%s</b> %s",
                query,
                resources.getString(R.string.pl_search_cursor_header_not_found)
            )
            view.setTitle(
                message
            )
        }
    }

    private fun handleSearchResults(items: List<TypedItem>) {
        showResultsSection(items)
    }

    companion object {

        /**
         * Задержка между вводом символов в строку поиска и отправкой
         * поискового запроса.
         */
        private const val INPUT_DELAY = 1000

    }
}
