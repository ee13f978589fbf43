/*
 * Implements TrackSearchSource by splitting the work: name and playlist searches go to TrackQuery,
 * while score, priority and eligibility are delegated unchanged to TrackScoreRule. Both searches
 * gather every emitted item into one list, subscribe on the io scheduler and deliver on the
 * Android main thread.
 */
package app.playlist;

import app.db.tasks.TrackQuery;
import app.filter.TrackScoreRule;
import app.playlist5.TypedItem;

import com.app.Track;

import java.util.List;

import io.reactivex.Single;

public class TrackSearchRepository
    implements TrackSearchSource {

  private final TrackQuery searchApi;
  private final TrackScoreRule localStore;

  public TrackSearchRepository(TrackQuery searchApi, TrackScoreRule localStore) {
    this.searchApi = searchApi;
    this.localStore = localStore;
  }

  public Single<List<TypedItem>> searchTracks(String name) {
    // toList emits only when the query stream completes; an erroring stream yields an error rather
    // than a partial list.
    return searchApi
        .findByName(name)
        .toList()
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
  }

  public Single<List<TypedItem>> searchPlaylists(String searchTerms) {
    return searchApi
        .findPlaylists(searchTerms)
        .toList()
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
  }

  @Override public int score(Track track) {
    return localStore.score(track);
  }

  @Override public int priority(Track track) {
    return localStore.priority(track);
  }

  @Override public boolean isEligible(Track track) {
    return localStore.isEligible(track);
  }
}
