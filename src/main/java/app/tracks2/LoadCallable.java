/*
 * Callable that Single.defer invokes once per subscription; call runs TrackRepository.callLoad on
 * the held repository, producing a fresh SingleSource each time.
 */
package app.tracks2;

import java.util.concurrent.Callable;

public final class LoadCallable implements Callable {
    public final TrackRepository repository;

    public LoadCallable(TrackRepository trackRepository) {
        this.repository = trackRepository;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        return TrackRepository.callLoad(this.repository);
    }
}
