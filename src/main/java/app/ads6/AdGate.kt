/*
 * Decides whether the subscription sheet may appear, using two stored flags and stored times.
 * markAdShown() writes the last-offer time that the cooldown check reads.
 */
package app.ads6

import android.content.Context
import app.ads4.ComprehensiveSettings
import app.audio.io.AppPreferences
import java.util.concurrent.TimeUnit

class AdGate(private val adPreferences: ComprehensiveSettings,
             private val context: Context) {

    private fun isShownRecently(maxTimesInMinutes: Long): Boolean {
        val duration = adPreferences.getLastUpdate() - adPreferences.getTimestamp()
        return duration <= TimeUnit.MINUTES.toMillis(maxTimesInMinutes)
    }

    private fun isCooldownElapsed(offerValidHours: Long, delayCancelHours: Long): Boolean {
        val lastOfferDate = AppPreferences.getSubscribeOfferLastTime(context)
        val secondToLastOfferDate = AppPreferences.getSubscribeOfferPenultimateTime(context)
        val cooldownStarted = System.currentTimeMillis() -
                TimeUnit.HOURS.toMillis(offerValidHours)

        // Two offers within the last 24 hours block it outright. Otherwise 5 hours must have
        // passed since the last offer: last offer 6 h ago with the earlier one 30 h ago gives
        // true, and 3 h ago gives false.
        return if (lastOfferDate > cooldownStarted && secondToLastOfferDate > cooldownStarted) false
        else System.currentTimeMillis() - lastOfferDate >=
                TimeUnit.HOURS.toMillis(delayCancelHours)
    }

    fun shouldShowAd(): Boolean {
        if (AppPreferences.isBottomSheetSubscribeOffer(context) &&
                AppPreferences.isAdShowing(context)) {
            // The flag is cleared before the checks, so one raised flag allows at most one
            // evaluation, whatever its result.
            AppPreferences.setAdShowing(context, false)
            return isShownRecently(15) && isCooldownElapsed(24, 5)
        }
        return false
    }

    fun markAdShown() {
        AppPreferences.setSubscribeOfferLastTime(context, System.currentTimeMillis())
    }
}
