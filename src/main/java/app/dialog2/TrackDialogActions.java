/*
 * Merges the reject, accept, dismiss and track-info listeners into one interface.
 */
package app.dialog2;

public interface TrackDialogActions<T> extends TrackRejectListener<T>, TrackAcceptListener<T>, DismissListener, TrackInfoListener {
}
