package app.dynamiclink

/**
 * The long link of an artist: the site's artist page, which the app's deep-link resolver
 * (navigation.deeplink.DeepLinkResolver, path artist/<id>) opens in ArtistTracksActivity.
 */
class DynamicLinkRepository(private val siteUrl: String = "https://musicapp.example/") {

    fun artistLink(artistId: Long): String = "${siteUrl}artist/$artistId"
}
