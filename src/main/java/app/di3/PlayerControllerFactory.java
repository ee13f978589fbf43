package app.di3;

import android.content.Context;

import app.playback2.MusicSource;
import app.playback2.PlayerController;
import dagger.internal.Preconditions;

public final class PlayerControllerFactory {
  /**
   * Stateless. The Context and MusicSource go to createPlayerController in that order.
   */
  public static PlayerController providePlayerController(DataModule instance, Context context,
      MusicSource musicSource) {
    return Preconditions.checkNotNullFromProvides(instance.createPlayerController(context, musicSource));
  }
}
