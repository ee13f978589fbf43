package com.app.player

// The members of the sealed PlayerState (their Java copies BufferingState.java ... can't extend a
// Kotlin sealed class); Java callers keep reading INSTANCE.

object BufferingState : PlayerState()

object ErrorState : PlayerState()

object PausedState : PlayerState()

object PlayingState : PlayerState()

object PreparingState : PlayerState()

object StoppedState : PlayerState()

object EndedState : PlayerState()

object IdleState : PlayerState()
