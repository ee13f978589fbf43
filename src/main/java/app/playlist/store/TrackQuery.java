/*
 * Holds the projection, selection and arguments of one track search. When a subscriber attaches to
 * the Single, it hands them to SqlPlaylistStore.invokeQuery, so the database query is deferred and
 * repeated per subscription.
 */
package app.playlist.store;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class TrackQuery implements SingleOnSubscribe {
    public final String[] projection;
    public final String selection;
    public final String[] selectionArgs;
    public final SqlPlaylistStore owner;

    public TrackQuery(SqlPlaylistStore owner, String[] projection, String selection, String[] selectionArgs) {
        this.owner = owner;
        this.projection = projection;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
    }

    @Override
    public final void subscribe(SingleEmitter emitter) {
        SqlPlaylistStore.invokeQuery(owner, this.projection, this.selection, this.selectionArgs, emitter);
    }
}
