package app.di3;

import android.content.Context;

import app.playback2.MusicSource;
import app.playback2.PlayerController;
import rk.b_2;

public final class LoaderFactory2 {
  /**
   * Stateless. The Context and MusicSource go to createMusicSourceStore in that order.
   */
  public static PlayerController provideLoader(DataModule instance, Context context,
      MusicSource musicSource) {
    return b_2.e(instance.createMusicSourceStore(context, musicSource));
  }
}
