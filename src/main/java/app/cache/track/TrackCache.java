/*
 * Process-wide registry mapping a string key to a Track, holding each track only through a
 * WeakReference so cached tracks can still be garbage collected. One lazily created instance is
 * shared, and every read and write of the map happens under a single private lock. Callers put a
 * track under its own getKey. They look it up by that key, by an id pair formatted through
 * makeKey, or by the id field of a JSON object. Lookups return null once the track has been
 * collected.
 */
package app.cache.track;

import androidx.collection.ArraySet;

import com.app.Track;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Set;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cache of tracks
 */
public class TrackCache {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed cache
     * to other threads.
     */
    private static volatile TrackCache instance;

    private final Object lock = new Object();

    /**
     * Both keys and values are weak: an entry can vanish once nothing else holds its key string,
     * and a value reads as null once its Track is collected.
     */
    private WeakHashMap<String, WeakReference<Track>> tracks = new WeakHashMap<>();

    private TrackCache() {
    }

    public static TrackCache getInstance() {
        TrackCache localeInstance = instance;
        // The unsynchronized read skips the lock on later calls, and the second read inside the
        // lock stops two threads from both creating an instance.
        if (localeInstance == null) {
            synchronized (TrackCache.class) {
                localeInstance = instance;
                if (localeInstance == null) {
                    instance = localeInstance = new TrackCache();
                }
            }
        }
        return localeInstance;
    }

    private String makeKey(long trackId, long remoteTrackId) {
        // Example: trackId 42 and remoteTrackId 7 give "42_7". The leading empty string makes this
        // string concatenation, so the char '_' is not added to 42 as the number 95.
        return "" + trackId + '_' + remoteTrackId;
    }


    public Collection<Track> getAll() {
        // Returns a new snapshot set. Tracks already collected are skipped, and tracks that
        // compare equal under different keys appear once.
        Set<Track> tracks = new ArraySet<>();
        synchronized (lock) {
            for (WeakReference<Track> trackWeakReference : this.tracks.values()) {
                Track track = trackWeakReference.get();
                if (track != null) {
                    tracks.add(track);
                }
            }
        }
        return tracks;
    }

    public Track getByIds(long trackId, long remoteTrackId) {
        return getByKey(makeKey(trackId, remoteTrackId));
    }

    public Track getByKey(String key) {
        synchronized (lock) {
            // A missing key and a collected track both yield null.
            if (tracks.get(key) == null) {
                return null;
            }
            try {
                return tracks.get(key).get();
            } catch (NullPointerException e) {
                tracks.remove(key);
                return null;
            }
        }
    }

    public Track getFromJson(JSONObject object) {
        try {
            // Only the JSON id is used, with the remote id fixed at 0. A missing or non-numeric id
            // yields null instead of throwing.
            return getByKey(makeKey(object.getLong("id"), 0));
        } catch (JSONException e) {
            return null;
        }
    }

    public void put(Track track) {
        synchronized (lock) {
            WeakReference<Track> reference = tracks.get(track.getKey());
            // Putting a track under a key whose track is still alive throws. A key whose track has
            // been collected is silently replaced.
            if (reference != null && reference.get() != null) {
                throw new IllegalArgumentException("Track is already contains in cache");
            }
            tracks.put(track.getKey(), new WeakReference<>(track));
        }
    }

    public void remove(Track track) {
        synchronized (lock) {
            // Removes by key, so any Track reporting the same key evicts the entry.
            tracks.remove(track.getKey());
        }
    }
}
