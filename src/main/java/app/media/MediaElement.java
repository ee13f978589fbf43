package app.media;

import app.audio.io.TrackDatabase;

/**
 * The part of the app graph's holder that hands out the track database of the current graph.
 */
public interface MediaElement {
    TrackDatabase getDatabase();
}
