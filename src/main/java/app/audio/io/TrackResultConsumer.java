/*
 * Forwards a Boolean result to TrackDownloads.finishDownload with the track and BackupManager
 * captured at construction. A non-Boolean value fails the cast with ClassCastException.
 */
package app.audio.io;

import com.app.Track;

import app.actions.BackupManager;
import io.reactivex.functions.Consumer;

public final class TrackResultConsumer implements Consumer {
    public final Track track;

    public final BackupManager listener;

    public TrackResultConsumer(Track track, BackupManager listener)
    {
        this.track = track;
        this.listener = listener;
    }

    @Override
    public final void accept(final Object value)
    {
        TrackDownloads.finishDownload(this.track, this.listener, (Boolean)value);
    }
}
