/*
 * Produces a RepeatController through AppModule.createRepeatController, fed with a PlaybackToggles
 * taken from an injected provider. get() resolves that provider and hands off to the static
 * provideRepeatController, which callers already holding toggles can use directly.
 */
package app.di3;

import com.app.player.PlaybackToggles;
import com.app.player.RepeatController;

/**
 * Builds RepeatController from the PlaybackToggles that PlayerPreferencesFactory supplies.
 */
public final class RepeatControllerFactory implements javax.inject.Provider<RepeatController> {
  private final AppModule component;

  /**
   * Resolved only inside get(), not at construction, so building this factory never asks for the
   * toggles.
   */
  private final javax.inject.Provider<PlaybackToggles> playbackTogglesProvider;

  public RepeatControllerFactory(AppModule component,
      javax.inject.Provider<PlaybackToggles> playbackTogglesProvider) {
    this.component = component;
    this.playbackTogglesProvider = playbackTogglesProvider;
  }

  public static RepeatControllerFactory create(AppModule component,
      javax.inject.Provider<PlaybackToggles> playbackTogglesProvider) {
    return new RepeatControllerFactory(component,playbackTogglesProvider);
  }

  public static RepeatController provideRepeatController(AppModule component,
      PlaybackToggles playbackToggles) {
    // A null from createRepeatController raises NullPointerException here instead of reaching the
    // caller.
    return dagger.internal.Preconditions.<RepeatController>checkNotNullFromProvides(component.createRepeatController(playbackToggles));
  }

  @Override
  public RepeatController get() {
    // The toggles are fetched from playbackTogglesProvider on every get(), and no RepeatController is kept
    // between calls.
    return provideRepeatController(component, playbackTogglesProvider.get());
  }
}
