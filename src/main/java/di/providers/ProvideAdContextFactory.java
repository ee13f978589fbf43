package di.providers;

import android.content.Context;

import app.ads10.AdContext;

import com.instreamatic.adman.AdmanRequest;

/**
 * Builds an AdContext from a Context and an AdmanRequest.Builder. Both are taken from providers at
 * each get().
 */
public final class ProvideAdContextFactory implements javax.inject.Provider {
  private final AdmanModule module;

  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<AdmanRequest.Builder> requestProvider;

  public ProvideAdContextFactory(AdmanModule module, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<AdmanRequest.Builder> requestProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.requestProvider = requestProvider;
  }

  public static ProvideAdContextFactory create(AdmanModule module,
      javax.inject.Provider<Context> contextProvider, javax.inject.Provider<AdmanRequest.Builder> requestProvider) {
    return new ProvideAdContextFactory(module, contextProvider, requestProvider);
  }

  /**
   * The adman parameter is the AdmanRequest.Builder that requestProvider yields in get().
   */
  public static AdContext proxyProvideAdContext(AdmanModule instance, Context context,
      AdmanRequest.Builder adman) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideAdContext(context, adman));
  }

  @Override
  public AdContext get() {
    return proxyProvideAdContext(module, contextProvider.get(), requestProvider.get());
  }
}
