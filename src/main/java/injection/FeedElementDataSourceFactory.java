/*
 * A Dagger provider for FeedElementDataSource: each get() pulls a TokenDataSource from its
 * provider and passes it to the module's provideConfig. No result is cached here, so every get()
 * calls provideConfig again.
 */
package injection;

import app.feed.repository.FeedElementDataSource;
import token.TokenDataSource;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class FeedElementDataSourceFactory implements javax.inject.Provider<FeedElementDataSource> {
  private final InjectionModule module;
  private final javax.inject.Provider<TokenDataSource> tokenDataSourceProvider;

  public FeedElementDataSourceFactory(InjectionModule module, javax.inject.Provider<TokenDataSource> tokenDataSourceProvider) {
    this.module = module;
    this.tokenDataSourceProvider = tokenDataSourceProvider;
  }

  public static FeedElementDataSourceFactory create(InjectionModule module, javax.inject.Provider<TokenDataSource> tokenDataSourceProvider) {
    return new FeedElementDataSourceFactory(module, tokenDataSourceProvider);
  }

    public static FeedElementDataSource provideFeedElementDataSource(InjectionModule module, TokenDataSource tokenDataSource) {
        // Throws a NullPointerException when provideConfig returns null, so get() never hands out
        // null.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideConfig(tokenDataSource));
    }

  @Override
  public FeedElementDataSource get() {
    return provideFeedElementDataSource(module, tokenDataSourceProvider.get());
  }
}
