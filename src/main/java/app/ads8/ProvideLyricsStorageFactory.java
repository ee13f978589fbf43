/*
 * Supplies an AdGate built by AdFactory.createAdGate from a ComprehensiveSettings and a Context.
 * get() reads both values from their providers on every call and passes them, with the module, to
 * the static provideLyricsStorage, which callers can also use directly. A null result from the
 * module fails checkNotNullFromProvides, which throws NullPointerException, so get() never returns
 * null.
 */
package app.ads8;

import android.content.Context;

import app.ads4.ComprehensiveSettings;
import app.ads6.AdGate;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideLyricsStorageFactory implements Provider {
  private final AdFactory module;

  private final Provider<ComprehensiveSettings> dataProvider;

  private final Provider<Context> contextProvider;

  public ProvideLyricsStorageFactory(AdFactory module,
      Provider<ComprehensiveSettings> dataProvider,
      Provider<Context> contextProvider) {
    this.module = module;
    this.dataProvider = dataProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public AdGate get() {
    return provideLyricsStorage(module, dataProvider.get(), contextProvider.get());
  }

  public static ProvideLyricsStorageFactory create(AdFactory module,
      Provider<ComprehensiveSettings> dataProvider,
      Provider<Context> contextProvider) {
    return new ProvideLyricsStorageFactory(module, dataProvider, contextProvider);
  }

  public static AdGate provideLyricsStorage(AdFactory instance,
      ComprehensiveSettings data, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.createAdGate(data, context));
  }
}
