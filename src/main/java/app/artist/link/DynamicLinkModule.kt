package app.artist.link

import android.content.res.Resources
import app.artist.usecase.DynamicLinkUseCase

class DynamicLinkModule(private val resources: Resources) {
    /**
     * The shared link is the plain deep link of the artist page (no link-shortening service).
     */
    fun provideDynamicLinkUseCase() = DynamicLinkUseCase()
}
