package app.artist2

import android.content.res.Resources
import solnoto.net.huawei.R

/**
 * The preview of an artist's link: the artist's full name (or name) and app name as title, and the
 * first of the artist's track titles as description.
 */
class ArtistShareBuilder(private val resources: Resources) : ParamsRepository {

    override fun title(name: String?, fullName: String?): String {
        val artist = if (fullName.isNullOrBlank()) name.orEmpty() else fullName
        return "$artist - ${resources.getString(R.string.app_name)}"
    }

    override fun description(trackTitles: Array<String>?): String =
        trackTitles.orEmpty().take(MAX_TITLES).joinToString(", ")

    private companion object {
        const val MAX_TITLES = 3
    }
}
