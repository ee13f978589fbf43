/*
 * Passes each LiveData metadata update to MusicSetViewHolder.handleMetadataChange; the value is
 * cast, so anything other than a MediaMetadataCompat or null throws ClassCastException.
 */
package app.feed.ui;

import android.support.v4.media.MediaMetadataCompat;

import androidx.lifecycle.Observer;

public final class MusicSetMetadataObserver implements Observer {
    public final MusicSetViewHolder owner;

    public MusicSetMetadataObserver(MusicSetViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object obj) {
        MusicSetViewHolder.handleMetadataChange(this.owner, (MediaMetadataCompat) obj);
    }
}
