/*
 * Builds the genre list from three parallel resource arrays of ids, names and images, matched by
 * index.
 */
package app.ui.genre

import android.content.res.Resources
import solnoto.net.huawei.R

class GenreListLoader(private val mResources: Resources) {
    fun loadGenres(): List<Genre> {
        val genreList = ArrayList<Genre>()
        val ids = mResources.getStringArray(R.array.genre_ids)
        val names = mResources.getStringArray(R.array.genre_names)
        val images = mResources.obtainTypedArray(R.array.genre_img)
        // Only names and ids must match in length; a shorter image array falls back to
        // genre_another, e.g. 5 genres with 3 images use the default for indices 3 and 4.
        if (names.size != ids.size) {
            throw RuntimeException(
                "Размер списка названий жанров не совпадет с размером списка значений жанров"
            )
        }
        for (i in ids.indices) {
            genreList.add(Genre(names[i], ids[i], if (i < images.length()) images.getResourceId(i, R.drawable.genre_another) else R.drawable.genre_another))
        }
        images.recycle()
        return genreList

    }
}
