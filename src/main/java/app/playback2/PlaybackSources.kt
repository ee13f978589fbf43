package app.playback2

// The members of the sealed PlaybackSource and PlaybackAction hierarchies. Their Java copies beside
// this file (OnlineSearch.java ...) can't extend a Kotlin sealed class, and the Kotlin callers use
// the singletons as objects in exhaustive `when`s; Java callers keep reading INSTANCE.

/** A source known only by a description (an unknown or unparsed place). */
data class LogEvent(val description: String) : PlaybackSource()

object OnlineSearch : PlaybackSource()

object OnlineHistory : PlaybackSource()

object OnlineRecommended : PlaybackSource()

object OnlineFavorites : PlaybackSource()

object OnlineNew : PlaybackSource()

object OnlineTop : PlaybackSource()

object OfflineGenres : PlaybackSource()

object OfflineArtists : PlaybackSource()

object OfflineDownloads : PlaybackSource()

object OfflineTracks : PlaybackSource()

object OfflineAlbums : PlaybackSource()

object OfflineFavorites : PlaybackSource()

data class OnlineMusicSet(val musicSetId: Long) : TrackPlaceBase()

data class OnlineGenre(val genreId: Long) : TrackPlaceBase()

data class OnlineArtist(val artistId: Long) : TrackPlaceBase()

data class OnlineSimilarArtistTracks(val artistId: Long) : TrackPlaceBase()

data class OfflinePlaylist(val playlistId: Long) : TrackPlaceBase()

object OnlineAll : PlaybackAction()

object OnlineEmpty : PlaybackAction()

object OnlineUnknown : PlaybackAction()
