package app.ui.genre

import androidx.annotation.DrawableRes

/**
 * One genre of the genre list, read from the resources (GenreListLoader): its shown title, the id
 * the genre request takes and its picture.
 */
data class Genre(
    val title: String,
    val id: String,
    @DrawableRes val imageRes: Int
)
