/*
 * Carries a clicked track with its feed element, optional pagination list and real track position.
 */
package app.feed.ui

import app.feed.FeedElement
import app.feed.FeedElementPaginationList
import com.app.Track

data class FeedElementTrackClickData(
    val feedElement: FeedElement,

    val track: Track,

    val paginationList: FeedElementPaginationList?,

    val realTrackPosition: Int
)
