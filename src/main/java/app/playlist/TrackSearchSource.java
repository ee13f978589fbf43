/*
 * Combines track scoring, priority and eligibility checks with asynchronous searches that each
 * return a list of TypedItem for the given terms.
 */
package app.playlist;

import app.filter.PriorityScorer;
import app.filter.Scorer;
import app.filter.TrackEligibility;
import app.playlist5.TypedItem;

import com.app.Track;

import java.util.List;

import io.reactivex.Single;

public interface TrackSearchSource
    extends Scorer<Track>, PriorityScorer<Track>, TrackEligibility {
  Single<List<TypedItem>> searchTracks(String searchTerms);

  Single<List<TypedItem>> searchPlaylists(String searchTerms);

}
