/*
 * Stand-in for an internal part of the Instreamatic Adman SDK (not served here; imported as
 * module.BaseAdView): a module that shows the ad on screen, in the layouts of its layout provider. It
 * suits audio and voice ads (a video ad needs a video surface, which it has not).
 */
package module

import banner.LayoutProvider
import suitable.Suitability

abstract class BaseAdView : BaseModule() {

    abstract val layoutProvider: LayoutProvider

    open fun getSuitableChecker(): Suitability.Checker = Suitability.Checker { ad ->
        when {
            ad == null -> Suitability.State.NONE
            ad.d() -> Suitability.State.FALSE
            else -> Suitability.State.TRUE
        }
    }
}
