package com.cyronix.api.stats.eventconsumer.statsevent;

/**
 * Whether a track action came from the user's own hand or was started by the app.
 */
public enum ActionTypeContext {
    AUTO,
    USER
}
