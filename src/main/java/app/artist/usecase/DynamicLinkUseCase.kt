package app.artist.usecase

import app.artist2.ParamsRepository
import app.dynamiclink.DynamicLinkRepository
import app.dynamiclink.ShortCutter
import io.reactivex.Single

/**
 * Builds the link shared for an artist: the artist page's link, shortened with its preview texts
 * (the artist's name, and the titles of the artist's tracks shown).
 */
class DynamicLinkUseCase(
    private val dynamicLinkRepository: DynamicLinkRepository,
    private val paramsRepository: ParamsRepository,
    private val shortCutter: ShortCutter
) {

    fun createLink(artistId: Long, name: String?, fullName: String?, parameters: Array<String>?): Single<String> =
        Single.defer {
            shortCutter.shorten(
                dynamicLinkRepository.artistLink(artistId),
                paramsRepository.title(name, fullName),
                paramsRepository.description(parameters)
            )
        }
}
