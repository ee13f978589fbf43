/*
 * Builds the artist share presenter from a dynamic link use case and an analytics logger, and
 * returns it as an ArtistPresenter.
 */
package app.artist.link

import app.analytics.AnalyticsLogger
import app.artist.ArtistPresenter
import app.artist.ArtistSharePresenter
import app.artist.usecase.DynamicLinkUseCase

class ArtistLinkModule {
    fun provideArtistLink(
        createArtistDynamicLinkUseCase: DynamicLinkUseCase,
        eventLogger: AnalyticsLogger
    ): ArtistPresenter {
        return ArtistSharePresenter(createArtistDynamicLinkUseCase, eventLogger)
    }
}
