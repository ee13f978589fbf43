package app.di4;

import android.content.Context;

import app.playlist2.PlaylistSource;

/**
 * Static entry to the module's local playlist source.
 */
public final class ResolverProvider implements javax.inject.Provider {
  public static PlaylistSource resolver(ProvidersModule instance, Context applicationContext) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideResolver(applicationContext));
  }
}
