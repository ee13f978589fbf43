package com.cyronix.api.stats.eventconsumer.statsevent;

/**
 * The platform of the client that sends a batch of stats events.
 */
public enum ClientPlatform {
    ANDROID
}
