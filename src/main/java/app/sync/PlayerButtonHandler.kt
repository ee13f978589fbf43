package app.sync

/**
 * Tells the player controls whether an audio ad is playing; while it is, the play, pause and skip
 * commands are held back (PlaybackControls). AudioAdManager answers it from the ad player.
 */
interface PlayerButtonHandler {
    val isAdPlaying: Boolean
}
