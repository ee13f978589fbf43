/*
 * Sends one track event: the mapper builds a stats event and Gson serializes it. The action and
 * the JSON go to the debug log, and the JSON string is passed to the event logger.
 */
package app.analytics.events

import app.resources.Logger
import app.eventlog.EventLogger
import com.google.gson.Gson

class TrackEventLogger(
    private val logger: EventLogger,
    private val trackEventToStatsEventMapper: TrackEventToStatsEventMapper,
    private val gson: Gson
) {

    fun logEvent(event: TrackEvent) {
        val statsEvent = trackEventToStatsEventMapper.map(event)
        val jsonObject = gson.toJson(statsEvent)
        Logger.d(TAG, "log event this type: ${event.action}" + " and json: " + jsonObject)
        logger.send(jsonObject)
    }


    companion object {

        private val TAG = TrackEventLogger::class.java.simpleName
    }
}
