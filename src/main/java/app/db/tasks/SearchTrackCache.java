package app.db.tasks;

import com.app.Track;

import java.util.ArrayList;
import java.util.List;

class SearchTrackCache {
    private androidx.collection.a_2<String, androidx.collection.d_2<Track>> trackCacheByQuery = new androidx.collection.a_2<>();
    private androidx.collection.d_2<Track> trackCache = new androidx.collection.d_2<>();

    public void clear() {
        trackCacheByQuery.clear();
        trackCache.b();
    }

    public List<Track> getAllTracks() {
        final List<Track> tracks = new ArrayList<>();
        for (int i = 0; i < trackCache.m(); i++)  tracks.add(trackCache.n(i));
        return tracks;
    }

    public Track getTrack(int index) {
        return trackCache.e(index);
    }

    public boolean hasQuery(String query) {
        return trackCacheByQuery.containsKey(query);
    }

    /**
     * Holds tracks for a single query at a time. A new query clears everything first, and
     * repeating the same query adds to the existing tracks, keyed by getSizeBytes().
     */
    public void putTracks(String query, List<Track> tracks) {
        if (!trackCacheByQuery.containsKey(query)) {
            clear();
            trackCacheByQuery.put(query, trackCache);
        }

        for (Track track:tracks)
            trackCache.j(track.getSizeBytes(), track);
    }
}
