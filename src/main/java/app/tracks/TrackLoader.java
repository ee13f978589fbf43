/*
 * Loads a track summary for a source object of type T as an RxJava Single.
 */
package app.tracks;

import app.dto.TrackSummaryResponse;
import io.reactivex.Single;

public interface TrackLoader<T> {
    Single<TrackSummaryResponse> load(T t) throws IllegalArgumentException;
}
