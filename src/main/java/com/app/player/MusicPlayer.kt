package com.app.player

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.app.Track
import app.player.presentation.MiniPlayerPresenter

/**
 * Presenter of the big player screen (PlayerPresenter): the mini player's state and actions plus
 * the player's own buttons. PlayerPresenter implements the on...Click members; the player screen
 * calls them under the names below.
 */
interface MusicPlayer : MiniPlayerPresenter {
    fun attachView(playerView: PlayerView)

    /** Drops the view and the pending requests. */
    fun detach()

    /** Shows the saved shuffle and repeat modes on the view. */
    fun updateView()

    /** Plays or pauses the current track. */
    fun onPlayClick()

    fun onSkipClick()

    fun onPreviousClick()

    fun onRepeatClick()

    fun onShuffleClick()

    fun onFavoriteClick()

    fun onDontSuggestClick()

    /** Downloads the current track unless it is already downloaded. */
    fun onItemClick()

    val track: LiveData<Track?> get() = currentTrackData

    val progress: LiveData<Long> get() = position

    fun togglePlayback() = onPlayClick()

    fun playNext() = onSkipClick()

    fun playPrevious() = onPreviousClick()

    fun toggleRepeatMode() = onRepeatClick()

    fun toggleShuffle() = onShuffleClick()

    fun toggleFavorite() = onFavoriteClick()

    fun dontSuggest() = onDontSuggestClick()

    fun downloadTrack() = onItemClick()

    fun updateControls() = updateView()

    /** Starts the position updates while the screen is alive. */
    fun registerView(lifecycleOwner: LifecycleOwner) = observe(lifecycleOwner)

    fun unregisterView(lifecycleOwner: LifecycleOwner) = detach(lifecycleOwner)

    override fun detachView() = detach()
}
