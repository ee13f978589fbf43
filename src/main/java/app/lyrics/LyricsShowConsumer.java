/*
 * RxJava success callback that passes the entry list, with the track and analytics logger captured
 * at subscription, to LyricsPresenter.handleLyricsLoaded. The logger is needed there when an empty
 * list leads to a new lyrics request.
 */
package app.lyrics;

import com.app.Track;

import java.util.List;

import app.analytics.AnalyticsLogger;
import io.reactivex.functions.Consumer;

public final class LyricsShowConsumer implements Consumer {
  public final LyricsPresenter presenter;
  public final Track track;
  public final AnalyticsLogger callback;

  public LyricsShowConsumer(LyricsPresenter presenter, Track track, AnalyticsLogger callback) {
    this.presenter = presenter;
    this.track = track;
    this.callback = callback;
  }

  @Override
  public final void accept(Object value) {
    LyricsPresenter.handleLyricsLoaded(presenter, track, callback, (List) value);
  }
}
