/*
 * RxJava success callback that passes a loaded entry list, with the track it was loaded for, to
 * LyricsPresenter.handlePlaybackLyrics.
 */
package app.lyrics;

import com.app.Track;

import java.util.List;

import io.reactivex.functions.Consumer;

public final class LyricsLoadConsumer implements Consumer {
  public final LyricsPresenter presenter;
  public final Track track;

  public LyricsLoadConsumer(LyricsPresenter presenter, Track track) {
    this.presenter = presenter;
    this.track = track;
  }

  @Override
  public final void accept(Object value) {
    LyricsPresenter.handlePlaybackLyrics(presenter, track, (List) value);
  }
}
