/*
 * A closed set of player states, each a singleton object, so when-expressions over them can be
 * exhaustive.
 */
package app.player.state

sealed class PlayerState {
    object Stopped : PlayerState()
    object Loading : PlayerState()
    object Paused : PlayerState()
    object Playing : PlayerState()
    object Failed : PlayerState()
    object Buffering : PlayerState()
}
