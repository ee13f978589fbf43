/*
 * doOnSuccess callback that casts each emitted value to List and saves it to the LyricsRepository
 * it was built with.
 */
package app.lyrics;

import java.util.List;

import app.lyrics3.LyricsRepository;
import io.reactivex.functions.Consumer;

public final class LyricsSaveConsumer implements Consumer {
  public final LyricsRepository repository;

  public LyricsSaveConsumer(LyricsRepository repository) {
    this.repository = repository;
  }

  @Override
  public final void accept(Object value) {
    repository.saveLyrics((List) value);
  }
}
