package di.providers;

import android.content.Context;

import app.ads10.AdContext;

import com.instreamatic.adman.AdmanRequest;

/**
 * Builds an AdContext from a Context and an AdmanRequest.b_2. Both are taken from providers at
 * each get().
 */
public final class ProvideAdContextFactory implements xl.a_2 {
  private final AdmanModule module;

  private final xl.a_2<Context> contextProvider;

  private final xl.a_2<AdmanRequest.b_2> requestProvider;

  public ProvideAdContextFactory(AdmanModule module, xl.a_2<Context> contextProvider,
      xl.a_2<AdmanRequest.b_2> requestProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.requestProvider = requestProvider;
  }

  public static ProvideAdContextFactory create(AdmanModule module,
      xl.a_2<Context> contextProvider, xl.a_2<AdmanRequest.b_2> requestProvider) {
    return new ProvideAdContextFactory(module, contextProvider, requestProvider);
  }

  /**
   * The adman parameter is the AdmanRequest.b_2 that requestProvider yields in get().
   */
  public static AdContext proxyProvideAdContext(AdmanModule instance, Context context,
      AdmanRequest.b_2 adman) {
    return rk.b_2.e(instance.provideAdContext(context, adman));
  }

  @Override
  public AdContext get() {
    return proxyProvideAdContext(module, contextProvider.get(), requestProvider.get());
  }
}
