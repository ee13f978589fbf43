/*
 * Abstract route base holding an album id that subclasses can read or reassign.
 */
package app.music.source;

public abstract class AlbumRoute implements Route {
    protected long albumId;

    protected AlbumRoute(long albumId) {
        this.albumId = albumId;
    }
}
