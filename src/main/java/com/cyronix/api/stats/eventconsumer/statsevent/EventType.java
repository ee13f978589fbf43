package com.cyronix.api.stats.eventconsumer.statsevent;

/**
 * The kind of a stats event: streaming, download and library actions on a track.
 */
public enum EventType {
    STREAMING_START,
    STREAMING_PAUSE,
    STREAMING_RESUME,
    REWIND_TRACK_TIME,
    STREAMING_END,
    STREAMING_FULL_WITHOUT_REWIND,
    STREAMING_DESTROY,
    CACHE,
    DOWNLOAD,
    FAVORITE_ADD,
    FAVORITE_REMOVE,
    PLAYLIST_ADD,
    PLAYLIST_REMOVE,
    NOT_SUGGEST,
    UN_NOT_SUGGEST
}
