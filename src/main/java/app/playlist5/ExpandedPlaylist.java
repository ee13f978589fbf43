/*
 * Pairs a playlist category with its list of tracks as a typed item whose type code is always
 * 1026, and can render both as text.
 */
package app.playlist5;

import app.playback2.MediaCategory;
import com.app.Track;

import java.util.List;

public final class ExpandedPlaylist implements TypedItem {
    private boolean dismissed = false;
    private final MediaCategory playlist;
    private final List<Track> tracks;

    public ExpandedPlaylist(MediaCategory mediaCategory, List<Track> list) {
        this.playlist = mediaCategory;
        this.tracks = list;
    }

    public MediaCategory getPlaylist() {
        return this.playlist;
    }

    public List<Track> getTracks() {
        return this.tracks;
    }

    public void dismiss() {
        this.dismissed = true;
    }

    @Override
    public int getType() {
        return 1026;
    }

    @Override
    public String toString() {
        // Builds a header line with the playlist name, then one line per track name, each ending
        // in a newline; an empty track list yields only the header line.
        StringBuilder sb = new StringBuilder();
        sb.append("Expanded Playlis: ");
        sb.append(this.playlist.getName());
        sb.append("\n");
        for (Track name : this.tracks) {
            sb.append(name.getName());
            sb.append("\n");
        }
        return sb.toString();
    }
}
