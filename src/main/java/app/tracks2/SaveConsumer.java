/*
 * Consumer attached with doOnSuccess in TrackRepository: it casts each value to ConstraintSettings
 * and hands it to onTrackLoaded, which applies the rules to the cached track.
 */
package app.tracks2;

import io.reactivex.functions.Consumer;

import app.constraint.ConstraintSettings;

public final class SaveConsumer implements Consumer {
    public final TrackRepository repository;

    public SaveConsumer(TrackRepository trackRepository) {
        this.repository = trackRepository;
    }

    @Override // functions.Consumer
    public final void accept(Object obj) {
         // Any value that is not ConstraintSettings fails the cast with ClassCastException.
         TrackRepository.onTrackLoaded(this.repository, (ConstraintSettings) obj);
    }
}
