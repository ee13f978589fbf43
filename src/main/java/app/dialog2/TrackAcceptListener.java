package app.dialog2;

/**
 * Receives the item whose request (e.g. a download) was refused; T is the item type the
 * implementer chooses.
 */
public interface TrackAcceptListener<T> {
    void onRejectTrackRequest(T item);
}
