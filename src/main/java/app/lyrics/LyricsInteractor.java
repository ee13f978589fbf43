package app.lyrics;

import com.app.Track;

import java.util.List;

import app.analytics.AnalyticsLogger;
import wk.i_2;

public interface LyricsInteractor {
  i_2<List<LyricsEntry>> loadLyrics(Track track);

  void submitLyricsRequest(Track track, AnalyticsLogger callback);

  boolean hasCachedLyrics(Track track);

  /**
   * In LyricsInteractorImpl this is true once submitLyricsRequest has recorded the track id.
   */
  boolean canRequestLyrics(Track track);
}
