package app.di4;

import android.content.Context;

import app.playlist2.PlaylistSource;

/**
 * Static entry to the module's local playlist source.
 */
public final class ResolverProvider implements xl.a_2 {
  public static PlaylistSource resolver(ProvidersModule instance, Context applicationContext) {
    return rk.b_2.e(instance.provideResolver(applicationContext));
  }
}
