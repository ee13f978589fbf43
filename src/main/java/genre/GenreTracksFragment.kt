/*
 * Shows the tracks of one genre through the shared content-list fragment, whose presenter is built
 * from a lazily created chain of data source, repository and adapter. On first creation the genre
 * name and id come from the arguments set by newInstance; after recreation they come from the
 * saved bundle, and onSaveInstanceState writes all three values back. Refreshing points the global
 * SourceSession at an OnlineGenre built from the numeric id.
 */
package genre

import android.os.Bundle
import app.common.appFromFragment
import app.data.source.MainMusicDataSource
import app.domain.repository.MainMusicRepository
import app.playback2.OnlineGenre
import app.playback2.SourceSession
import app.playback2.genreIdOf
import app.playback3.MusicDataSourceAdapter
import app.ui.base.BaseContentListFragment
import app.ui.base.ListPresenter
import app.ui.base.ListView

class GenreTracksFragment : BaseContentListFragment<ListView, ListPresenter<ListView>>() {

    private var genreId: String? = null
    private var genre: String? = null
    /**
     * Taken from the genre id argument on a fresh instance, or from the saved bundle on recreation.
     */
    private var tracksGenreId: Long = -1L


    /**
     * Lazy without locking, so these three assume use from a single thread; the chain is first
     * built when createPresenter touches mainMusicInteractor.
     */
    private val musicDataSource by lazy(LazyThreadSafetyMode.NONE) {
        MainMusicDataSource(appFromFragment(this).tokenDataSource)
    }

    private val musicRepository by lazy(LazyThreadSafetyMode.NONE) {
        MainMusicRepository(musicDataSource)
    }

    private val mainMusicInteractor by lazy(LazyThreadSafetyMode.NONE) {
        MusicDataSourceAdapter(musicRepository)
    }

    override fun refreshContent() {
        SourceSession.source = (OnlineGenre(tracksGenreId))
    }

    /**
     * A missing genre id becomes an empty string here instead of failing.
     */
    override fun createPresenter(): ListPresenter<ListView>
            = GenreTracksDataSource(mainMusicInteractor, genreId ?: "", musicServiceConnection.musicSource)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) readGenreArguments() else restoreState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(GENRE_KEY, genre)
        outState.putString(GENRE_ID_KEY, genreId)
        outState.putLong(TRACKS_GENRE_ID_KEY, tracksGenreId)
    }

    private fun readGenreArguments() {
        genre = arguments?.getString(GENRE_KEY)
        genreId = arguments?.getString(GENRE_ID_KEY)
        // With no id argument the numeric id stays -1L; otherwise genreIdOf derives it from the
        // string.
        tracksGenreId = genreId?.let { genreIdOf(it) } ?: -1L
    }

    private fun restoreState(savedInstanceState: Bundle) {
        genre = savedInstanceState.getString(GENRE_KEY)
        genreId = savedInstanceState.getString(GENRE_ID_KEY)
        // getLong would give 0L, not -1L, if the key were absent, but onSaveInstanceState always
        // writes it.
        tracksGenreId = savedInstanceState.getLong(TRACKS_GENRE_ID_KEY)
    }

    companion object {

        private const val GENRE_KEY = "genre_key"
        private const val GENRE_ID_KEY = "genre_id_key"
        private const val TRACKS_GENRE_ID_KEY = "tracks_genre_id_key"

        fun newInstance(genre: String, genreId: String): GenreTracksFragment {
            val fragment = GenreTracksFragment()
            val args = Bundle()
            args.putString(GENRE_KEY, genre)
            args.putString(GENRE_ID_KEY, genreId)
            fragment.arguments = args

            return fragment
        }
    }

}
