/*
 * Static helper that gives a CreatePlaylistDialog its TrackPlayerView via setPresenter.
 */
package app.player.track;

public final class TrackRouter {

  public static void route(CreatePlaylistDialog owner, TrackPlayerView trackPlayerView) {
    owner.setPresenter(trackPlayerView);
  }
}
