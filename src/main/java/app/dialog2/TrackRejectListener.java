/*
 * Generic single-method listener that receives an item of type T to reject.
 */
package app.dialog2;

public interface TrackRejectListener<T> {
    void onRejectTrack(T item);
}
