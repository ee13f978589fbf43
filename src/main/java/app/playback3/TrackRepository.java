/*
 * Track source in Kotlin suspend style: each method takes a Continuation and returns Object, and
 * its result is a Resource wrapping a PagedList of Track.
 */
package app.playback3;

import app.common.Resource;
import app.pagination.PagedList;

import com.app.Track;

import kotlin.coroutines.Continuation;

public interface TrackRepository {
    Object getTrack(String page, Continuation<? super Resource<PagedList<Track>>> continuation);

    Object searchTracks(String page, String genre, Continuation<? super Resource<PagedList<Track>>> continuation);
}
