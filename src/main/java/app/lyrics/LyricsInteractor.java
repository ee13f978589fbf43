/*
 * Declares the lyrics operations the presenter uses: an asynchronous load that returns entries,
 * recording a request with analytics, and two checks per track.
 */
package app.lyrics;

import com.app.Track;

import java.util.List;

import app.analytics.AnalyticsLogger;
import io.reactivex.Maybe;

public interface LyricsInteractor {
  Maybe<List<LyricsEntry>> loadLyrics(Track track);

  void submitLyricsRequest(Track track, AnalyticsLogger callback);

  boolean hasCachedLyrics(Track track);

  boolean canRequestLyrics(Track track);
}
