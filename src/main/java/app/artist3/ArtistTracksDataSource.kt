/*
 * Pages one artist's tracks for ArtistFragment. The base presenter, given the music source, drives
 * loading and asks fetchPage for each page number, which the repository answers for the fixed
 * artistId.
 */
package app.artist3

import app.artist2.ArtistTracksRepository
import app.common.Resource
import app.pagination.PagedList
import app.playback2.MusicSource
import app.ui.base.BaseContentListPresenter
import app.ui.base.ListView
import app.ui.base.SubscriptionPresenter
import com.app.Track

class ArtistTracksDataSource(
    private val artistId: Long,
    private val artistTracksRepository: ArtistTracksRepository,
    musicSource: MusicSource
) : BaseContentListPresenter<ListView>(musicSource), SubscriptionPresenter<ListView> {

    override suspend fun fetchPage(page: Int): Resource<PagedList<Track>> {
        return artistTracksRepository.loadArtistTracks(artistId, page)
    }

    override fun onLoadError(error: Throwable?) {
        val view = view
        // The view may already be detached, so it is read once and null-checked.
        view?.setProgressVisible(false)
    }
}
