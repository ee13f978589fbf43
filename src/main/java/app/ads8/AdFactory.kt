/*
 * Builds an AdGate from the given ComprehensiveSettings and Android Context on each call.
 */
package app.ads8

import android.content.Context
import app.ads4.ComprehensiveSettings
import app.ads6.AdGate

class AdFactory {
	fun createAdGate(
		adPreferences: ComprehensiveSettings, context: Context
	): AdGate {
		return AdGate(adPreferences, context)
	}
}
