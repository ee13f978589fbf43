/*
 * Maps playback actions and sources to analytics strings: sourceName says how playback started,
 * pageName gives the page label, and pageId gives an identifier when the source has one. The first
 * two when expressions have no else branch, so they must cover every subtype, and a new subtype
 * will not compile until it gets a branch. pageId first narrows to TrackPlaceBase and returns null
 * for every other source.
 */
package analytics

import app.playback2.LogEvent
import app.playback2.OfflineAlbums
import app.playback2.OfflineArtists
import app.playback2.OfflineGenres
import app.playback2.OfflinePlaylist
import app.playback2.OnlineTop
import app.playback2.OfflineTracks
import app.playback2.OnlineAll
import app.playback2.OnlineArtist
import app.playback2.OnlineEmpty
import app.playback2.OnlineFavorites
import app.playback2.OnlineFeedPost
import app.playback2.OnlineGenre
import app.playback2.OnlineHistory
import app.playback2.OnlineMusicSet
import app.playback2.OnlineNew
import app.playback2.OnlineRecommended
import app.playback2.OnlineSearch
import app.playback2.OnlineSimilarArtistTracks
import app.playback2.OnlineUnknown
import app.playback2.OfflineFavorites
import app.playback2.OfflineDownloads
import app.playback2.PlaybackAction
import app.playback2.PlaybackSource
import app.playback2.TrackPlaceBase

/**
 * Three branches cover all the PlaybackAction values, so the result is never null.
 */
val PlaybackAction.sourceName: String
    get() = when(this) {
        OnlineEmpty -> "user"
        OnlineAll -> "playerAuto"
        OnlineUnknown -> "bluetoothAuto"
    }

/**
 * Singleton sources are matched by equality and sources that carry data are matched with is;
 * LogEvent gets the label "unknown".
 */
val PlaybackSource.pageName: String
    get() = when(this) {
        is LogEvent -> "unknown"
        OnlineHistory -> "onlinePopular"
        is OnlineMusicSet -> "onlineMusicSet"
        is OnlineGenre -> "onlineGenre"
        is OnlineArtist -> "onlineArtist"
        OnlineRecommended -> "onlineFresh"
        OnlineSearch -> "playHistory"
        is OnlineSimilarArtistTracks -> "onlineSimilarArtist"
        OnlineFavorites -> "onlineSearch"
        OfflineFavorites -> "offlineSearch"
        OfflineTracks -> "offlineDownloadSort"
        is OfflinePlaylist -> "offlinePlaylist"
        OfflineAlbums -> "offlineFolders"
        OnlineTop -> "offlineSystemFileManager"
        OfflineDownloads -> "offlineSortedByArtist"
        OfflineGenres -> "offlineRandomSort"
        OfflineArtists -> "offlinePopularSort"
        is OnlineFeedPost -> "onlineFeedPost"
        is OnlineNew -> "onlineDorveLio"
    }

/**
 * Only the inner TrackPlaceBase branch can produce an id, converted with toString, so a musicSetId
 * of 42 gives "42". OfflinePlaylist and LogEvent have no id and return null, as non-TrackPlaceBase
 * sources do.
 */
val PlaybackSource.pageId: String?
    get() = when(this) {
        is TrackPlaceBase ->
            when (this) {
                is OnlineMusicSet ->
                    musicSetId.toString()

                is OnlineGenre ->
                    genreId.toString()

                is OnlineArtist ->
                    artistId.toString()

                is OnlineSimilarArtistTracks ->
                    artistId.toString()

                is OfflinePlaylist -> null

                is LogEvent -> null

                is OnlineFeedPost ->
                    feedPostId.toString()
            }

        else -> null
    }
