/*
 * Favorite lookups against a playlist: one track yields a Boolean, several yield a
 * track-to-Boolean ArrayMap.
 */
package app.playlist;

import com.app.Track;

import java.util.List;

import io.reactivex.Single;

public interface TrackFavoriteRepository {
  Single<Boolean> checkFavorite(Track track, long playlistId);

  Single<androidx.collection.ArrayMap<Track, Boolean>> checkFavorites(List<? extends Track> tracks,
      long playlistId);
}
