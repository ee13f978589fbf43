/*
 * Feed content that carries a list of tracks.
 */
package app.feed.response;

import app.feed.FeedContent;

import com.app.Track;

import java.util.List;

public interface TracksFeedElement extends FeedContent {
    List<Track> getTracks();
}
