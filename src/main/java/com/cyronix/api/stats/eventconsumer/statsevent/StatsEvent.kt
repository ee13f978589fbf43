package com.cyronix.api.stats.eventconsumer.statsevent

/**
 * One track event as the stats server takes it; Gson writes the property names as the JSON keys.
 */
data class StatsEvent(
    val eventType: EventType,
    val deviceTimestampUtc: Long,
    val personInfoId: Long,
    val trackId: Long,
    val artistId: Long,
    val trackDuration: Long,
    val elapsedTimeMs: Long,
    val inPremiumMode: Boolean,
    val internetAvailable: Boolean,
    val trackCached: Boolean,
    val placeTitleContext: String,
    val placeIdContext: Long,
    val placeElementTypeContext: String,
    val elementId: Long,
    val trackListPositionContext: Long,
    val actionTypeContext: ActionTypeContext,
    val sourceTitle: String
)
