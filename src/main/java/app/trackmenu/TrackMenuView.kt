package app.trackmenu

import com.app.Track

/**
 * The track menu popup as its presenter (TrackMenuActions) drives it: which rows it shows and
 * enables, the screens it opens and the messages it gives.
 */
interface TrackMenuView {
    fun bindTrack(track: Track)

    fun dismissPopup()

    /** The Like row: the track is not liked yet. */
    fun showLikedState()

    /** The Dislike row: the track is liked. */
    fun showDislikedState()

    fun setAddAndLikeEnabled(enabled: Boolean)

    fun setShareEnabled(enabled: Boolean)

    fun setInfoEnabled(enabled: Boolean)

    fun setAllTracksEnabled(enabled: Boolean)

    fun setDownloadOrDeleteEnabled(enabled: Boolean)

    /** The track is marked "don't suggest". */
    fun setDontSuggestActive()

    fun setDontSuggestInactive()

    fun showRingtoneItem()

    fun showRingtoneProgress()

    fun hideRingtoneProgress()

    fun openRingtoneUrl(ringtoneUrl: String)

    /** The operator offers no ring-back tone for the track. */
    fun showRingtoneOperatorDialog()

    /** Ring-back tones need the mobile network. */
    fun showRingtoneNetworkDialog()

    fun openNewDetail(track: Track)

    fun openArtistTracks(artistId: Long)

    fun openArtist(artistName: String)

    fun openEqualizer()

    fun openTimer()

    fun shareTrack(track: Track)

    fun showAddedToFavorite()

    fun showRemovedFromFavorite()

    fun showDontSuggestToast()

    fun showExplicitAddToPlaylistError()

    fun showExplicitShareError()

    fun showDownloadWithoutInternetError()

    fun showUnknownError()

    fun showServerError()
}
