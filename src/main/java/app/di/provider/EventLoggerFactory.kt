/*
 * Builds a new ShareHelper around the given analytics logger on each call.
 */
package app.di.provider

import app.analytics.AnalyticsLogger
import app.share.ShareHelper

class EventLoggerFactory {

    fun create(eventLogger: AnalyticsLogger): ShareHelper {
        return ShareHelper(eventLogger)
    }
}
