/*
 * Wraps track content tags and flattens them into a list of their names.
 */
package com.app.data.dto

data class Explicit(
    val trackContentTags: List<TrackContentTag>
) {
    /**
     * Returns a new list in tag order, and an empty list when there are no tags.
     */
    fun toListString(): MutableList<String> {
        val contentTags = mutableListOf<String>()
        trackContentTags.forEach {
            contentTags.add(it.name)
        }
        return contentTags
    }
}
