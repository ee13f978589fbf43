/*
 * Ad banner controller whose layouts come from its own AdmanLayoutProvider instance.
 */
package app.ad.binding

import android.app.Activity
import app.layout.AdBannerController
import banner.LayoutProvider

class AdmanPortraitView(
    context: Activity
) : AdBannerController(context) {
    override val layoutProvider: LayoutProvider = AdmanLayoutProvider()
}
