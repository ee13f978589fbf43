package app.artist2

/**
 * The texts of a shared link's preview (the title and description a messenger shows beside it).
 */
interface ParamsRepository {

    fun title(name: String?, fullName: String?): String

    fun description(trackTitles: Array<String>?): String
}
