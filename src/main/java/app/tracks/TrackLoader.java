package app.tracks;

import app.dto.TrackSummaryResponse;
import reactive.Single2;

/**
 * Loads a track summary; unsupported input may be rejected with IllegalArgumentException.
 */
public interface TrackLoader<T> {
    Single2<TrackSummaryResponse> load(T t) throws IllegalArgumentException;
}
