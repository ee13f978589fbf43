/*
 * Loads lyrics for a track through LyricsRepository, either by looking up a cached lyric id or by
 * fetching with the track id, and records requested track ids in a SeenIdTracker. Side effects run
 * in doOnSuccess, so they happen on the emitting thread before the subscriber sees the list. After
 * a fetch by track id, the entries are written onto the Track as LyricInfo items and then saved.
 * After a lookup by id, they are only saved. submitLyricsRequest also logs an analytics event
 * carrying the track id and full title.
 */
package app.lyrics;

import com.app.Track;
import com.app.lyrics.LyricInfo;

import java.util.ArrayList;
import java.util.List;

import app.analytics.AnalyticsLogger;
import app.lyrics3.LyricsRepository;
import app.lyrics3.SeenIdTracker;
import util.params.ParameterHolder;
import io.reactivex.Maybe;

public class LyricsInteractorImpl implements LyricsInteractor {
  private final LyricsRepository lyricsRepository;
  private final SeenIdTracker lyricsApi;

  public LyricsInteractorImpl(LyricsRepository lyricsRepository,
      SeenIdTracker lyricsApi) {
    this.lyricsRepository = lyricsRepository;
    this.lyricsApi = lyricsApi;
  }

  @Override
  public Maybe<List<LyricsEntry>> loadLyrics(Track track) {
    // When the repository reports lyrics for the track, only the id of the track's first LyricInfo
    // is looked up.
    if (hasCachedLyrics(track)) {
      ArrayList ids = new ArrayList();
      ids.add(Long.valueOf(track.getLyrics().get(0).id));
      Maybe<List<LyricsEntry>> result =
          lyricsRepository.fetchByIds(ids);
      LyricsRepository repository = lyricsRepository;
      return result.doOnSuccess(new LyricsSaveConsumer(repository));
    } else {
      // Otherwise the fetched list goes through handleFetchedLyrics, which changes the track
      // before the subscriber receives the list.
      return lyricsRepository.fetchById(track.getTrackId()).doOnSuccess(new LyricsLoadedConsumer(this, track));
    }
  }

  private void saveLyrics(Track fullTrack, List<LyricsEntry> lyrics) throws Exception {
    attachLyricsToTrack(fullTrack, lyrics);
    lyricsRepository.saveLyrics(lyrics);
  }

  private void attachLyricsToTrack(Track track, List<LyricsEntry> entryList) {
    // An empty list leaves the track's existing lyrics unchanged, though saveLyrics still passes
    // the empty list to the repository.
    if (entryList.size() > 0) {
      List<LyricInfo> newList = new ArrayList<>();
      for (LyricsEntry item : entryList) {
        newList.add(new LyricInfo(item.getId(), item.getLyricType()));
      }
      track.setLyrics(newList);
    }
  }

  public static void handleFetchedLyrics(LyricsInteractorImpl interactor, Track track, List<LyricsEntry> entryList) {
    try {
      interactor.saveLyrics(track, entryList);
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  @Override
  public boolean canRequestLyrics(Track track) {
    // True when the tracker already holds the track id, which submitLyricsRequest adds.
    return lyricsApi.contains(track.getTrackId());
  }

  @Override
  public boolean hasCachedLyrics(Track track) {
    return lyricsRepository.hasLyrics(track);
  }

  @Override
  public void submitLyricsRequest(Track track, AnalyticsLogger callback) {
    lyricsApi.add(track.getTrackId());
    ParameterHolder params = new ParameterHolder();
    params.putParam("id", String.valueOf(track.getTrackId()));
    params.putParam("track_name", track.getFullTitle());
    callback.logEvent("track_text_request", params);
  }

  // Rethrows checked exceptions without declaring them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
