/*
 * Loads a genre's tracks page by page for the shared content-list presenter, passing the page
 * number as a string together with the genre to searchTracks, and on a load error only hides the
 * progress indicator.
 */
package genre

import app.common.Resource
import app.pagination.PagedList
import app.playback2.MusicSource
import app.playback3.TrackRepository
import app.ui.base.BaseContentListPresenter
import app.ui.base.ListView
import com.app.Track

class GenreTracksDataSource(
    private val mainMusicInteractor: TrackRepository,
    private val genre: String,
    musicSource: MusicSource
) : BaseContentListPresenter<ListView>(musicSource) {

    override suspend fun fetchPage(page: Int): Resource<PagedList<Track>> {
        return mainMusicInteractor.searchTracks(page.toString(), genre)
    }

    override fun onLoadError(throwable: Throwable?) {
        view?.setProgressVisible(false)
    }

}
