/*
 * Adds an empty-results state to the connection-problem panel and tracks it with its own flag,
 * alongside the three inherited ones.
 */
package com.app.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import solnoto.net.huawei.R

class SimiliarTracksProblemView(context: Context, attrs: AttributeSet?) :
        ConnectionProblemView(context, attrs) {

    private var emptyStateShown = false

    override fun reset() {
        super.reset()
        emptyStateShown = false
    }

    /**
     * Each override clears emptyStateShown, so a later showEmptyState is not skipped by its guard.
     */
    override fun showNoInternet() {
        super.showNoInternet()
        emptyStateShown = false
    }

    override fun showNoServer() {
        super.showNoServer()
        emptyStateShown = false
    }

    override fun showUnknownError() {
        super.showUnknownError()
        emptyStateShown = false
    }

    fun showEmptyState() {
        if (emptyStateShown) return
        emptyStateShown = true
        // Clears the inherited flags so that any problem message can be shown again afterwards.
        isUnknownErrorShow = false
        isNoInternetMessageShow = false
        isNoServerMessageShow = false

        isClickable = true
        connectionProblemIcon?.setImageResource(R.drawable.ic_empty_saved_tracks)
        connectionProblemTextView?.setText(R.string.track_is_gone_empty_similiar_results)

        visibility = View.VISIBLE
    }
}
