/*
 * Immutable data class pairing an ActionTypeContext with the PlaybackSource of a downloaded track,
 * for analytics.
 */
package app.analytics.events

import app.playback2.PlaybackSource
import com.cyronix.api.stats.eventconsumer.statsevent.ActionTypeContext

data class TrackDownloadAnalyticData(
	val actionTypeContext: ActionTypeContext,
	val trackPlace: PlaybackSource,
)
