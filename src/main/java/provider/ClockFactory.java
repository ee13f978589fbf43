/*
 * Supplies Clock instances: get() resolves a ContentResolver and passes it to the module's
 * createStore through provide, which rejects a null result.
 */
package provider;

import android.content.ContentResolver;

import app.clock.Clock;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class ClockFactory implements Provider<Clock> {
  private final ProviderModule userModule;
  private final Provider<ContentResolver> contentResolverProvider;

  /**
   * Only the module and the ContentResolver provider are kept.
   */
  public ClockFactory(ProviderModule userModule, Provider<ContentResolver> contentResolverProvider) {
    this.userModule = userModule;
    this.contentResolverProvider = contentResolverProvider;
  }

  public static ClockFactory create(ProviderModule userModule, Provider<ContentResolver> contentResolverProvider) {
    return new ClockFactory(userModule, contentResolverProvider);
  }


    /**
     * Builds the Clock from the ContentResolver via createStore, then null-checks it.
     */
    public static Clock provide(ProviderModule userModule, ContentResolver contentResolver) {
        // A null Clock throws a NullPointerException here.
        return Preconditions.checkNotNull(userModule.createStore(contentResolver));
    }

  @Override
  public Clock get() {
    // The resolver is fetched again on each call.
    return provide(userModule, contentResolverProvider.get());
  }
}
