/*
 * Maps indexes 0 to 6 onto fixed player states, any other index onto ErrorState, and every noisy
 * event onto IdleState.
 */
package com.app.player

fun fromIndex(index: Int): PlayerState = when (index) {
    0 -> BufferingState
    1 -> ErrorState
    2 -> PausedState
    3 -> PlayingState
    4 -> PreparingState
    5 -> StoppedState
    6 -> EndedState
    else -> ErrorState
}

fun fromEvent(event: RxAudioNoisyReceiver.NoisyEvent): IdleState = when (event) {
    else -> IdleState
}
