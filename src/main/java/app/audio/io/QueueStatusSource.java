package app.audio.io;

import android.content.Context;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

/**
 * Each subscription queues the captured row id under the given name through insertDownloadEntry,
 * which emits whether the entry was written.
 */
public final class QueueStatusSource implements SingleOnSubscribe {

    public final long id;

    public final String name;

    public final Context context;

    public QueueStatusSource(long id, String name, Context context)
    {
        this.id = id;
        this.name = name;
        this.context = context;
    }

    @Override
    public final void subscribe(final SingleEmitter emitter)
    {
        TrackDownloads.insertDownloadEntry(this.id, this.name, this.context, emitter);
    }
}
