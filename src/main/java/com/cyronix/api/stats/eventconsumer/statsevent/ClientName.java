package com.cyronix.api.stats.eventconsumer.statsevent;

/**
 * The name of the client that sends a batch of stats events (BatchStatsEvents); nothing in the app
 * names one (JsonEventBatchBuilder writes the app id as the name).
 */
public enum ClientName {
}
