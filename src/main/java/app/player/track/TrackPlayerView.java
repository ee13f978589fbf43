/*
 * View contract a TrackPlayerPresenter drives: loading, messages, a single track, or an empty
 * state.
 */
package app.player.track;

import com.app.Track;

public interface TrackPlayerView {

  void bindPresenter(TrackPlayerPresenter presenter);

  void showLoading();

  void hideLoading();

  void showMessage(String error, boolean show);

  void showTrack(Track track);

  void showEmpty();
}
