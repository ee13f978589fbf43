package app.playlist4;

/**
 * A playlist could not be saved. The count is 0 when the playlist has no name to save under.
 */
public class PlaylistLoadException extends Exception {

    private final int count;

    public PlaylistLoadException(int count) {
        super("playlist save failed: " + count);
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
