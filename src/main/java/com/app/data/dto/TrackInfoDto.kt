/*
 * Wraps exactly one Track as the payload for track info.
 */
package com.app.data.dto

data class TrackInfoDto(
    val track: Track
)
