package app.playlist.store;

import wk.v_2;
import wk.x_2;

/**
 * Holds the query arguments so the database read runs only when a is called, not when searchTracks
 * builds the query.
 */
public final class TrackQuery implements x_2 {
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
    public final void a(v_2 emitter) {
        // Checked exceptions from the query pass through unwrapped.
        SqlPlaylistStore.invokeQuery(owner, this.projection, this.selection, this.selectionArgs, emitter);
    }
}
