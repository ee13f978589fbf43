package app.ad.binding

import android.app.Activity
import app.layout.AdBannerController
import app.layout.base.LayoutProvider

class AdmanPortraitView(
    context: Activity
) : AdBannerController(context) {
    /**
     * Layouts for this banner come from the adman provider rather than the base controller's
     * default.
     */
    override val provider: LayoutProvider = AdmanLayoutProvider()
}
