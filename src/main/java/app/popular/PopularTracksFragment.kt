package app.popular

import app.common.appFromFragment
import app.data.source.MainMusicDataSource
import app.domain.repository.MainMusicRepository
import app.playback2.OnlineHistory
import app.playback2.SourceSession
import app.playback3.MusicDataSourceAdapter
import app.ui.base.BaseContentListFragment
import app.ui.base.ListPresenter
import app.ui.base.ListView

/**
 * The home screen's popular tab: the top tracks (GET {mode} = top), page by page. Built like the
 * fresh tab (app.main.MainMusicPresenter), with the top-track loader.
 */
class PopularTracksFragment : BaseContentListFragment<ListView, ListPresenter<ListView>>() {

    private val mainMusicInteractor: MusicDataSourceAdapter by lazy(LazyThreadSafetyMode.NONE) {
        MusicDataSourceAdapter(MainMusicRepository(MainMusicDataSource(appFromFragment(this).tokenDataSource)))
    }

    /** Plays from this tab count as "onlinePopular", OnlineHistory's page name. */
    override fun refreshContent() {
        SourceSession.source = OnlineHistory
    }

    override fun createPresenter(): ListPresenter<ListView> {
        return TopTrackPageLoader(mainMusicInteractor, musicServiceConnection.musicSource)
    }
}
