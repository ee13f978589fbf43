/*
 * Sits between the play history screen and PlayHistoryDao. It reads the full or text-filtered
 * history on the IO dispatcher and records played tracks.
 */
package app.playhistory

import app.common.Resource
import app.data.history.PlayHistoryDao
import app.playback2.MusicSource
import app.playback2.OnlineSearch
import com.app.Track
import com.app.model.ITracks
import com.app.model.Tracks
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PlayHistoryDataSource(private val playHistoryDao: PlayHistoryDao, private val musicSource: MusicSource) {

    suspend fun clearHistory() {
        playHistoryDao.clearPlayHistory()
    }

    suspend fun getTracks(filterText: String?) = withContext(Dispatchers.IO) {
        // A null filter reads the whole history; any non-null text, even empty, goes to the
        // filtered query.
        val tracks = if (filterText == null) playHistoryDao.getHistory() else playHistoryDao.getFilteredHistory(filterText)
        Resource<ITracks>(data = Tracks(tracks, null))
    }

    suspend fun addToHistory(track: Track) {
        // Tracks played while the current source is OnlineSearch are never recorded.
        if (musicSource.currentSource != OnlineSearch) {
            playHistoryDao.insert(track)
        }
    }
}
