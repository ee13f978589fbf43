/*
 * Provides the artist link dependencies: a resource-backed ArtistShareBuilder serves as the
 * ParamsRepository, and the use case combines it with a dynamic link repository and a ShortCutter.
 */
package app.artist.link

import android.content.res.Resources
import app.artist2.ArtistShareBuilder
import app.artist2.ParamsRepository
import app.artist.usecase.DynamicLinkUseCase
import app.dynamiclink.DynamicLinkRepository
import app.dynamiclink.ShortCutter

class DynamicLinkModule(private val resources: Resources) {
    fun provideParamsRepository(): ParamsRepository {
        return ArtistShareBuilder(resources)
    }

    /**
     * The use case constructor takes the dynamic link repository first and the params repository
     * second, which is not the order of these parameters.
     */
    fun provideDynamicLinkUseCase(
        paramsRepository: ParamsRepository,
        dynamicLinkRepository: DynamicLinkRepository,
        shortCutter: ShortCutter
    ) = DynamicLinkUseCase(dynamicLinkRepository, paramsRepository, shortCutter)
}
