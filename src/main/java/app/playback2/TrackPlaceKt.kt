/*
 * Converts playback sources to and from their stored strings, and maps offline type ids and genre
 * names to sources and ids. Sources with an id are written as "Class;id", with feed posts adding
 * an element type field, and singletons as a bare name. parseTrackPlace reads both forms back.
 * Unrecognized text becomes LogEvent("Parse error") rather than an exception, though a non-numeric
 * id still throws.
 */
@file:JvmName("TrackPlaceKt")

package app.playback2

import com.app.App
import app.feed.FeedElementType
import solnoto.net.huawei.R

/**
 * A numeric string is its own id. Otherwise the result is the 1-based position of the first equal
 * entry in the genre_ids resource, so a match at index 2 gives 3, and -1 when nothing matches.
 */
internal fun genreIdOf(genreStr: String): Long =
        try {
            genreStr.toLong()
        } catch (e: NumberFormatException) {
            var result = -1
            App.appContext.resources.getStringArray(R.array.genre_ids)
                    .forEachIndexed { i, item ->
                        if (item == genreStr && result == -1)
                            result = i + 1
                    }
            result.toLong()
        }

/**
 * Parse stringTrackPlace, to instance of PlaybackSource;
 */
fun parseTrackPlace(trackPlaceStr: String): PlaybackSource {
    // The contains check guarantees split() yields at least two parts, so parts[1] exists. Fields
    // after the third are ignored, so a LogEvent description containing ';' comes back truncated.
    if (trackPlaceStr.contains(";")) {
        val parts = trackPlaceStr.split(";")
        val classStr = parts[0]
        val idStr = parts[1]
        val feedPostType = if (parts.size > 2) parts[2] else FeedElementType.POST.value
        return when (classStr) {
            "Unknown" -> LogEvent(idStr)
            "OnlineMusicSet" -> OnlineMusicSet(idStr.toLong())
            "OnlineGenre" -> OnlineGenre(genreIdOf(idStr))
            "OnlineArtist" -> OnlineArtist(idStr.toLong())
            "OnlineSimilarArtistTracks" -> OnlineSimilarArtistTracks(idStr.toLong())
            "OnlineFeedPost" -> {
                // Any value that matches none of the three types' value falls back to POST.
                val postType = when (feedPostType) {
                    FeedElementType.POST.value -> FeedElementType.POST
                    FeedElementType.NEWS.value -> FeedElementType.NEWS
                    FeedElementType.MUSICSET.value -> FeedElementType.MUSICSET
                    else -> FeedElementType.POST
                }
                OnlineFeedPost(idStr.toLong(), postType)
            }
            "OfflinePlaylist" -> OfflinePlaylist(idStr.toLong())
            else -> LogEvent("Parse error")
        }
    }
    // Each bare name here is the inverse of a pair in toPlaceString, so the two tables must be
    // edited together.
    return when (trackPlaceStr) {
        "PlayHistory" -> OnlineSearch
        "OnlinePopularTracks" -> OnlineHistory
        "OnlineFresh" -> OnlineRecommended
        "OnlineSearch" -> OnlineFavorites
        "OnlineDorveLio" -> OnlineNew
        "OfflineRandomSort" -> OfflineGenres
        "OfflinePopularSort" -> OfflineArtists
        "OfflineSortedByArtist" -> OfflineDownloads
        "OfflineDownloadsSort" -> OfflineTracks
        "OfflineSystemFileManager" -> OnlineTop
        "OfflineFolders" -> OfflineAlbums
        "OfflineSearch" -> OfflineFavorites
        else -> LogEvent("Parse error")
    }
}

/**
 * Ids 1, 2, 4 and 5 are mapped. Any other id, such as 3, yields a LogEvent naming it.
 */
fun placeFromOfflineType(typeId: Int): PlaybackSource = when (typeId) {
    1 -> OfflineArtists
    2 -> OfflineGenres
    4 -> OfflineTracks
    5 -> OfflineDownloads
    else -> LogEvent("offline playlist typeId: $typeId")
}

/**
 * Subclasses with ids are matched by type before the singletons are compared by equality. A source
 * matching no branch throws NoWhenBranchMatchedException.
 */
fun toPlaceString(trackPlace: PlaybackSource) = when {
    trackPlace is LogEvent -> "Unknown;${trackPlace.description}"
    trackPlace is OnlineMusicSet -> "OnlineMusicSet;${trackPlace.musicSetId}"
    trackPlace is OnlineGenre -> "OnlineGenre;${trackPlace.genreId}"
    trackPlace is OnlineArtist -> "OnlineArtist;${trackPlace.artistId}"
    trackPlace is OnlineSimilarArtistTracks -> "OnlineSimilarArtistTracks;${trackPlace.artistId}"
    trackPlace is OnlineFeedPost -> "OnlineFeedPost;${trackPlace.feedPostId};${trackPlace.elementType.name}"
    trackPlace is OfflinePlaylist -> "OfflinePlaylist;${trackPlace.playlistId}"
    trackPlace == OnlineSearch -> "PlayHistory"
    trackPlace == OnlineHistory -> "OnlinePopularTracks"
    trackPlace == OnlineRecommended -> "OnlineFresh"
    trackPlace == OnlineFavorites -> "OnlineSearch"
    trackPlace == OnlineNew -> "OnlineDorveLio"
    trackPlace == OfflineGenres -> "OfflineRandomSort"
    trackPlace == OfflineArtists -> "OfflinePopularSort"
    trackPlace == OfflineDownloads -> "OfflineSortedByArtist"
    trackPlace == OfflineTracks -> "OfflineDownloadsSort"
    trackPlace == OnlineTop -> "OfflineSystemFileManager"
    trackPlace == OfflineAlbums -> "OfflineFolders"
    trackPlace == OfflineFavorites -> "OfflineSearch"
    else -> throw NoWhenBranchMatchedException()
}
