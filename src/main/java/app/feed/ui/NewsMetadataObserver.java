/*
 * Passes each LiveData metadata update to NewsViewHolder.dispatchMetadata, casting the value, so
 * anything other than a MediaMetadataCompat or null throws ClassCastException.
 */
package app.feed.ui;

import android.support.v4.media.MediaMetadataCompat;

import androidx.lifecycle.Observer;

public final class NewsMetadataObserver implements Observer {
    public final NewsViewHolder owner;

    public NewsMetadataObserver(NewsViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object obj) {
        NewsViewHolder.dispatchMetadata(this.owner, (MediaMetadataCompat) obj);
    }
}
