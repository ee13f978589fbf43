/*
 * Holds a content tag as an integer id paired with its name.
 */
package com.app.data.dto

data class TrackContentTag(
    val id: Int,
    val name: String
) {
}
