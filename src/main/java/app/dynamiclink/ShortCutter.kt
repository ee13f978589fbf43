package app.dynamiclink

import io.reactivex.Single

/**
 * The link-shortening service: gives the short form of a long link, with the preview's title and
 * description attached to it.
 */
interface ShortCutter {

    fun shorten(longLink: String, title: String, description: String): Single<String>
}
