/*
 * RxJava consumer that casts each emitted item to Boolean and hands it, with the captured track
 * and message, to PlaylistPresenterImpl.onAddResult for the owning presenter.
 */
package app.player.track;

import io.reactivex.functions.Consumer;

import com.app.Track;

public final class PlaybackSuccessConsumer implements Consumer {

  public final PlaylistPresenterImpl owner;
  public final Track track;
  public final String msg;

  public PlaybackSuccessConsumer(PlaylistPresenterImpl owner, Track track, String msg) {
    this.owner = owner;
    this.track = track;
    this.msg = msg;
  }

  @Override
  public void accept(Object t) {
    PlaylistPresenterImpl.onAddResult(owner, track, msg, (Boolean) t);
  }
}
