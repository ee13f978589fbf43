package app.db.tasks;

import com.app.Track;

import java.util.ArrayList;
import java.util.List;

class SearchTrackCache {
    private androidx.collection.ArrayMap<String, androidx.collection.LongSparseArray<Track>> trackCacheByQuery = new androidx.collection.ArrayMap<>();
    private androidx.collection.LongSparseArray<Track> trackCache = new androidx.collection.LongSparseArray<>();

    public void clear() {
        trackCacheByQuery.clear();
        trackCache.clear();
    }

    public List<Track> getAllTracks() {
        final List<Track> tracks = new ArrayList<>();
        for (int i = 0; i < trackCache.size(); i++)  tracks.add(trackCache.valueAt(i));
        return tracks;
    }

    public Track getTrack(int index) {
        return trackCache.get(index);
    }

    public boolean hasQuery(String query) {
        return trackCacheByQuery.containsKey(query);
    }

    /**
     * Holds tracks for a single query at a time. A new query clears everything first, and
     * repeating the same query adds to the existing tracks, keyed by getRowId().
     */
    public void putTracks(String query, List<Track> tracks) {
        if (!trackCacheByQuery.containsKey(query)) {
            clear();
            trackCacheByQuery.put(query, trackCache);
        }

        for (Track track:tracks)
            trackCache.put(track.getRowId(), track);
    }
}
