/*
 * Wraps event strings that are already serialized into one batch document. The document has a
 * header with the user id, the app id, a device timestamp and the Android platform. It also has a
 * "batch" array that holds each event parsed back into a JSON object. Any failure is logged and
 * returns null, so a partial batch is never returned.
 */
package app.analytics.events

import app.resources.Logger
import callbacks.ListJoiner
import app.time.TimeRepository
import com.cyronix.api.stats.eventconsumer.statsevent.ClientPlatform
import org.json.JSONArray
import org.json.JSONObject

class JsonEventBatchBuilder(
    private val timeKeeper: TimeRepository,
    private val userId: String,
    private val appId: String
) : ListJoiner {

    override fun join(events: List<String>): String? {
        try {
            val batchDto = JSONObject().apply {
                put("globalId", userId)
                put("clientName", appId)
                put("deviceTimestampUtc", timeKeeper.elapsedRealtime())
                put("clientPlatform", ClientPlatform.ANDROID)
            }

            val batchEventArray = JSONArray()

            for (eventJson in events) {
                // Each string must parse as a JSON object, and one malformed string aborts the
                // whole join.
                batchEventArray.put(JSONObject(eventJson))
            }

            batchDto.put("batch", batchEventArray)

            return batchDto.toString()
        } catch (e: Exception) {
            Logger.e(TAG, e)
            return null
        }

    }

    companion object {

        private val TAG = JsonEventBatchBuilder::class.java.simpleName
    }
}
