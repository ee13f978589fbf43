/*
 * Implements PlaylistGateway mostly by delegating to PlaylistStore, using PlaylistDao for playlist
 * settings rows and TrackFavoriteRepository for favorite checks. Saving starts only on
 * subscription: enqueueSave wraps a PlaylistSaveAction in a Completable, and subscribing calls
 * saveSafely, which runs saveInternal and rethrows any failure unchecked. Track searches run on
 * the io scheduler and deliver on the main thread.
 */
package app.playlist;

import android.text.TextUtils;

import app.data.playlist.PlaylistDao;
import app.playback2.MusicSetItem;
import app.playback2.Playlist;
import app.playlist.api.PlaylistGateway;
import app.playlist.store.PlaylistStore;
import app.playlist4.PlaylistLoadException;

import com.app.Track;
import com.app.data.source.PlaylistUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import io.reactivex.Single;

public class PlaylistSyncRepository implements PlaylistGateway {

  private final PlaylistStore playlistStore;
  private final PlaylistDao playlistDao;
  private final TrackFavoriteRepository trackRepository;

  public PlaylistSyncRepository(PlaylistStore playlistStore, PlaylistDao playlistDao,
      TrackFavoriteRepository trackRepository) {
    this.playlistStore = playlistStore;
    this.playlistDao = playlistDao;
    this.trackRepository = trackRepository;
  }

  @Override public Set<Long> getTrackIds(long playlistId) {
    return playlistStore.getTrackIds(playlistId);
  }

  @Override public long findIdByDescription(String description) {
    return playlistStore.findIdByDescription(description);
  }

  @Override public long insertPlaylist(MusicSetItem musicSetItem) {
    return playlistStore.insertPlaylist(musicSetItem);
  }

  /**
   * Tracks whose row id is in deletedIds are dropped first. If none remain, the Completable
   * finishes at once; otherwise it finishes when the favorite check succeeds, and the resulting
   * map is discarded. For example, row ids 1 and 2 with deletedIds {1,2} complete immediately.
   */
  @Override public io.reactivex.Completable prepareSync(long playlistId, List<Track> tracks, Set<Long> deletedIds) {
    if (deletedIds != null) {
      tracks = filterExcludedTracks(tracks, deletedIds);
    }
    // tracks can be null here only when deletedIds was null, because filtering iterates tracks
    // first.
    if (tracks == null || tracks.size() == 0) {
      return io.reactivex.Completable.complete();
    }
    return trackRepository.checkFavorites(tracks, playlistId).toCompletable();
  }

  @Override public void deletePlaylist(long playlistId) {
    playlistStore.deletePlaylist(playlistId);
  }

  public io.reactivex.Completable enqueueSave(PlaylistUserInfo playlistUserInfo, List<Track> tracks) {
    return io.reactivex.Completable.create(new PlaylistSaveAction(this, playlistUserInfo, tracks));
  }

  private List<Track> filterExcludedTracks(List<Track> tracks, Set<Long> deletedIds) {
    List<Track> keptTracks = new ArrayList<>();
    for (Track track : tracks) {
      // Tracks are matched against deletedIds by getRowId().
      if (!deletedIds.contains(track.getRowId())) {
        keptTracks.add(track);
      }
    }
    return keptTracks;
  }


  public void updateTracks(PlaylistUserInfo playlistUserInfo, List<Track> tracks) {
    playlistStore.load(playlistUserInfo, tracks);
  }

  public void clearCache() {
    playlistStore.reset();
  }

  public Single<ArrayList<Track>> loadPlaylistTracks(String searchTerms, long playlistId) {
    return playlistStore.searchTracks(searchTerms, playlistId)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
  }

  public Playlist getPlaylistSettings(int id) {
    return playlistDao.getPlaylist(id);
  }

  public PlaylistUserInfo getCurrentPlaylist() {
    return playlistStore.getUserInfo();
  }

  /**
   * This inserts the playlist through playlistDao and returns the id it reports.
   */
  public long insertPlaylist(Playlist playlist) {
    return playlistDao.insertPlaylist(playlist);
  }

  public void setPlaylistState(long playlistId, int flag) {
    playlistStore.updateOrder(playlistId, flag);
  }

  /**
   * A null or empty name throws PlaylistLoadException(0) before the store is touched; completion
   * is signalled only after both update steps finish.
   */
  private void saveInternal(PlaylistUserInfo playlistUserInfo, List tracks, io.reactivex.CompletableEmitter emitter) throws Exception {
    if (TextUtils.isEmpty(playlistUserInfo.getName())) {
      throw new PlaylistLoadException(0);
    }

    PlaylistUserInfo userInfo = playlistStore.getUserInfo();
    // The comparison is by reference: an equal but distinct PlaylistUserInfo still triggers an
    // update, while the same instance or a null stored value skips it.
    if (userInfo != null && userInfo != playlistUserInfo) {
      playlistStore.updatePlaylistInfo(playlistUserInfo.getId(), playlistUserInfo.getName(), playlistUserInfo.isVisible());
    }

    List<Track> oldTracks = playlistStore.getTracks();
    // Changes are written only when a stored list exists and differs by List.equals, which is
    // order-sensitive, so a reordering also counts.
    if (oldTracks != null && !tracks.equals(oldTracks)) {
      playlistStore.applyTrackChanges(tracks);
    }
    emitter.onComplete();
  }

  /**
   * Any failure, checked or not, escapes from the Completable.create subscribe call, and RxJava
   * delivers it to the subscriber as an error.
   */
  public static void saveSafely(PlaylistSyncRepository repository, PlaylistUserInfo playlistUserInfo, List list, io.reactivex.CompletableEmitter emitter) {
    try {
      repository.saveInternal(playlistUserInfo, list, emitter);
    } catch (Throwable th) {
      throw rethrow(th);
    }
  }

  // Rethrows any throwable, checked or not, without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast is erased at runtime, so the original throwable propagates unchanged; T is inferred
    // as RuntimeException at the caller, so no throws clause is needed.
    throw (T) thrown;
  }
}
