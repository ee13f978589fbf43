package app.playback2

/*
* Context in which playback currently is.
* */
data class PlaybackContext(
    val place: PlaybackSource,
    val action: PlaybackAction
)
