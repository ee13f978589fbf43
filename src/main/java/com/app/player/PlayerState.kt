/*
 * Sealed root type of the player states returned by fromIndex.
 */
package com.app.player

sealed class PlayerState
