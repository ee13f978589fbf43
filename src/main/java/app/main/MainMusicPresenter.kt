/*
 * Fragment that shows a paged track list. It lazily builds a data source, repository and adapter
 * chain from the app's tokenDataSource and hands the adapter to a TrackPageLoader.
 */
package app.main

import app.common.appFromFragment
import app.data.source.MainMusicDataSource
import app.domain.repository.MainMusicRepository
import app.playback2.SourceSession
import app.playback2.OnlineRecommended
import app.playback3.MusicDataSourceAdapter
import app.ui.base.BaseContentListFragment
import app.ui.base.ListPresenter
import app.ui.base.ListView

class MainMusicPresenter : BaseContentListFragment<ListView, ListPresenter<ListView>>() {

    /**
     * Built on first access without synchronization; each lazy step depends on the previous one.
     */
    private val tokenRepository: MainMusicDataSource by lazy(LazyThreadSafetyMode.NONE) {
        MainMusicDataSource(appFromFragment(this).tokenDataSource)
    }

    private val tokenInteractor: MainMusicRepository by lazy(LazyThreadSafetyMode.NONE) {
        MainMusicRepository(tokenRepository)
    }

    private val mainMusicInteractor: MusicDataSourceAdapter by lazy(LazyThreadSafetyMode.NONE) {
        MusicDataSourceAdapter(tokenInteractor)
    }

    /**
     * Refreshing only switches the shared SourceSession.source to OnlineRecommended.
     */
    override fun refreshContent() {
        SourceSession.source = OnlineRecommended
    }

    override fun createPresenter(): ListPresenter<ListView> {
        return TrackPageLoader(mainMusicInteractor, musicServiceConnection.musicSource)
    }
}
