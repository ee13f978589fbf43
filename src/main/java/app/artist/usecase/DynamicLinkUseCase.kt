package app.artist.usecase

import io.reactivex.Single

/**
 * Builds the link shared for an artist: the site's artist page, the form the app's own deep-link
 * resolver (navigation.deeplink.DeepLinkResolver, path artist/<id>) opens in ArtistTracksActivity.
 * The name, image and share texts are for the message around the link (ShareHelper.shareArtist).
 */
class DynamicLinkUseCase {

    fun createLink(artistId: Long, name: String?, imageUrl: String?, parameters: Array<String>?): Single<String> =
        Single.fromCallable { "$ARTIST_LINK_BASE$artistId" }

    companion object {
        private const val ARTIST_LINK_BASE = "https://musicapp.example/artist/"
    }
}
