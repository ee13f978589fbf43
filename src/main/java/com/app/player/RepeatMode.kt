package com.app.player

/**
 * A closed set of three singleton modes, compared by identity (the Kotlin form of RepeatMode.java,
 * which Kotlin callers use as objects in exhaustive `when`s; Java callers keep reading INSTANCE).
 */
sealed interface RepeatMode {
    object RepeatAllMode : RepeatMode

    object RepeatOneMode : RepeatMode

    object RepeatOffMode : RepeatMode
}
