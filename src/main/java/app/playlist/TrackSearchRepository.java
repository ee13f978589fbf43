package app.playlist;

import app.db.tasks.TrackQuery;
import app.filter.TrackScoreRule;
import app.playlist5.TypedItem;

import com.app.Track;

import java.util.List;

import wk.u_2;

public class TrackSearchRepository
    implements TrackSearchSource {

  private final TrackQuery searchApi;
  private final TrackScoreRule localStore;

  public TrackSearchRepository(TrackQuery searchApi, TrackScoreRule localStore) {
    this.searchApi = searchApi;
    this.localStore = localStore;
  }

  public u_2<List<TypedItem>> searchTracks(String name) {
    return searchApi
        .findByName(name)
        .B0()
        .D(vl.a_2.c())
        .y(zk.a_2.a());
  }

  /**
   * Despite the parameter name, this looks up by URL through findByUrl, not by name.
   */
  public u_2<List<TypedItem>> searchPlaylists(String url) {
    return searchApi
        .findByUrl(url)
        .B0()
        .D(vl.a_2.c())
        .y(zk.a_2.a());
  }

  /**
   * score, priority and isEligible all delegate to localStore unchanged, so ranking rules live
   * there.
   */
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
