/*
 * Supplies MusicApi instances: get() calls the module's createConfig through provide, with no
 * other dependencies, and rejects a null result.
 */
package provider;

import javax.inject.Provider;
import app.network.MusicApi;
import dagger.internal.Preconditions;

public final class UserMusicApiFactory implements Provider<MusicApi> {
  private final ProviderModule userModule;

  public UserMusicApiFactory(ProviderModule userModule) {
    this.userModule = userModule;
  }

  public static UserMusicApiFactory create(ProviderModule userModule) {
    return new UserMusicApiFactory(userModule);
  }


    /**
     * Needs only the module; the API client result is null-checked.
     */
    public static MusicApi provide(ProviderModule userModule) {
        // A null client throws a NullPointerException here.
        return Preconditions.checkNotNull(userModule.createConfig());
    }

  @Override
  public MusicApi get() {
    return provide(userModule);
  }
}
