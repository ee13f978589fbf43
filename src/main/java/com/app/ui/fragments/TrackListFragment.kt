/*
 * Shows a paged track list backed by a TrackListAdapter2, loading pages through the inherited
 * pagination object and onFooterButtonClicked. Becoming visible, or a pull to refresh, resets
 * state, clears the adapter and pagination, then requests the current page; becoming hidden drops
 * the adapter instead. The media browser subscription follows onResume and onPause. Coroutines
 * started on this scope use the DispatcherScope's context, whose job is cancelled in
 * onDestroyView.
 */
package com.app.ui.fragments

import app.tracklist.adapter.TrackListAdapter2
import android.os.Bundle
import android.view.View
import android.widget.TextView
import kotlin.coroutines.CoroutineContext
import com.app.custom.DispatcherScope
import app.playback2.LogEvent
import app.playback2.SourceSession
import app.net.IdResolver
import app.net.reset
import app.net.isLastPage
import app.net.nextPage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.job
import solnoto.net.huawei.R

open class TrackListFragment : SolnotoListFragment(), CoroutineScope {

    /**
     * Delegates to playbackHolder, so cancelling this context's job also stops the coroutines
     * started on this fragment's scope.
     */
    override val coroutineContext: CoroutineContext get() {
        return playbackHolder.coroutineContext
    }

    private val playbackHolder = DispatcherScope()

    override var adapter: TrackListAdapter2? = null
    private var banTextView: TextView? = null

    private fun subscribeToMedia() {
        musicServiceConnection.subscribe("media_root_id", browserCallback)
    }

    private fun unsubscribeFromMedia() {
        musicServiceConnection.unsubscribe("media_root_id", browserCallback)
    }

    /**
     * The adapter also serves as the id resolver, so this is null whenever the adapter has been
     * dropped.
     */
    override fun initTrackSource(): IdResolver? {
        return adapter
    }

    val trackAdapter: TrackListAdapter2? get() {
        return adapter
    }

    protected open fun logOnlineContentType() {
        SourceSession.source = (LogEvent("online content typeId ${arguments?.getString("content_type")}"))
    }

    fun getTrackListAdapter(): TrackListAdapter2? {
        return adapter
    }

    // The JVM name keeps it apart from the adapter property's own setter.
    @JvmName("replaceAdapter")
    fun setAdapter(newAdapter: TrackListAdapter2?) {
        adapter = newAdapter
    }

    override fun reloadContent() {
        val adapter = adapter
        // If items are already loaded, only the content type is logged. An empty or missing
        // adapter reloads the current page, but only while the fragment is resumed.
        if (adapter != null && adapter.getDataItemCount() != 0) {
            logOnlineContentType()
        } else if (isResumed()) {
            onFooterButtonClicked(pagination.currentPage)
        }
    }

    override fun loadNextPage() {
        // Nothing is requested once pagination reports the last page; otherwise the page from
        // nextPage() is requested.
        if (!pagination.isLastPage()) {
            onFooterButtonClicked(pagination.nextPage())
        }
    }

    override fun onLocalPlaylistChanged() {
        adapter?.notifyDataSetChanged()
    }

    override fun onFragmentVisible() {
        resetState()
        adapter?.clear()
        pagination.reset()
        onFooterButtonClicked(pagination.currentPage)
    }

    override fun onFragmentHidden() {
        resetState()
        adapter = null
        pagination.reset()
    }

    override fun onDestroyView() {
        adapter = null
        // Cancels the coroutine job before the base class tears the view down.
        coroutineContext.job.cancel()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        unsubscribeFromMedia()
    }

    override fun onResume() {
        super.onResume()
        subscribeToMedia()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A pull to refresh runs the same full reset and first-page load as becoming visible.
        setOnRefreshListener {
            onFragmentVisible()
        }
        banTextView = view.findViewById(R.id.banText)
    }

    companion object
}
