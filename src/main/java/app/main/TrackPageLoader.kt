/*
 * Page loader for the track list that fetches pages from the adapter and hides progress when a
 * load fails.
 */
package app.main

import app.common.Resource
import app.pagination.PagedList
import app.playback2.MusicSource
import app.playback3.MusicDataSourceAdapter
import app.ui.base.BaseContentListPresenter
import app.ui.base.ListView
import com.app.Track

class TrackPageLoader(private val mainMusicInteractor: MusicDataSourceAdapter,
                        musicSource: MusicSource) :
    BaseContentListPresenter<ListView>(musicSource) {

    override suspend fun fetchPage(nextPageNumber: Int): Resource<PagedList<Track>> {
        // The page number is passed as its decimal string, e.g. 2 becomes "2".
        return mainMusicInteractor.getFreshTracks(nextPageNumber.toString())
    }

    override fun onLoadError(error: Throwable?) {
        view?.setProgressVisible(false)
    }

}
