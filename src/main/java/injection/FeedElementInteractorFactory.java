/*
 * A Dagger provider for FeedElementInteractor: get() resolves the Context and then the
 * FeedElementDataSource from their providers and builds the interactor with the module's
 * createClient. Nothing is cached here, so every get() resolves both providers and calls
 * createClient again.
 */
package injection;

import android.content.Context;

import app.feed.repository.FeedElementDataSource;
import app.feed4.FeedElementInteractor;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class FeedElementInteractorFactory implements javax.inject.Provider<FeedElementInteractor> {
  private final InjectionModule module;
  private final javax.inject.Provider<Context> contextProvider;
  private final javax.inject.Provider<FeedElementDataSource> dataSourceProvider;

  public FeedElementInteractorFactory(InjectionModule module, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<FeedElementDataSource> dataSourceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.dataSourceProvider = dataSourceProvider;
  }

  public static FeedElementInteractorFactory create(InjectionModule module, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<FeedElementDataSource> dataSourceProvider) {
    return new FeedElementInteractorFactory(module, contextProvider, dataSourceProvider);
  }

    public static FeedElementInteractor provideFeedElementInteractor(InjectionModule module, Context context, FeedElementDataSource dataSource) {
        // A null from createClient fails here with a NullPointerException instead of reaching the
        // class being injected.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.createClient(context, dataSource));
    }

  @Override
  public FeedElementInteractor get() {
    return provideFeedElementInteractor(module, contextProvider.get(), dataSourceProvider.get());
  }
}
