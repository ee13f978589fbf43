package app.playlist;

import com.app.Track;

import java.util.List;

import wk.u_2;

public interface TrackFavoriteRepository {
  u_2<Boolean> checkFavorite(Track track, long playlistId);

  /**
   * Checks the whole list against one playlist and returns a result keyed per track.
   */
  u_2<androidx.collection.a_2<Track, Boolean>> checkFavorites(List<? extends Track> tracks,
      long playlistId);
}
