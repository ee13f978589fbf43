/*
 * Supplies a BillingPresenter by calling ServicesModule.createAccessRules with a Repository, an
 * app.domain.repository ConfigSource and a NetworkConnectionRepository. get() resolves the three
 * providers in that order and passes the results straight through. The class keeps only the module
 * and the providers.
 */
package app.di3;

import app.audio.io.NetworkConnectionRepository;
import app.billing.BillingPresenter;
import app.domain.repository.ConfigSource;
import app.domain.repository.Repository;

public final class MediaScannerFactory implements javax.inject.Provider<BillingPresenter> {
  private final ServicesModule component;
  private final javax.inject.Provider<Repository> fetchDownloadUrlUseCaseProvider;
  /**
   * This is the app.domain.repository ConfigSource, not the app.config2 type that
   * ConfigSourceFactory supplies, so that factory cannot feed this provider.
   */
  private final javax.inject.Provider<ConfigSource> geoRepositoryProvider;
  private final javax.inject.Provider<NetworkConnectionRepository> foregroundUiRepositoryProvider;

  public MediaScannerFactory(ServicesModule component, javax.inject.Provider<Repository> fetchDownloadUrlUseCaseProvider, javax.inject.Provider<ConfigSource> geoRepositoryProvider, javax.inject.Provider<NetworkConnectionRepository> foregroundUiRepositoryProvider) {
    this.component = component;
    this.fetchDownloadUrlUseCaseProvider = fetchDownloadUrlUseCaseProvider;
    this.geoRepositoryProvider = geoRepositoryProvider;
    this.foregroundUiRepositoryProvider = foregroundUiRepositoryProvider;
  }

  public static MediaScannerFactory create(ServicesModule component, javax.inject.Provider<Repository> fetchDownloadUrlUseCaseProvider, javax.inject.Provider<ConfigSource> geoRepositoryProvider, javax.inject.Provider<NetworkConnectionRepository> foregroundUiRepositoryProvider) {
    return new MediaScannerFactory(component, fetchDownloadUrlUseCaseProvider, geoRepositoryProvider, foregroundUiRepositoryProvider);
  }

  public static BillingPresenter provideMediaScanner(ServicesModule component,
      Repository fetchDownloadUrlUseCase, ConfigSource geoRepository,
      NetworkConnectionRepository foregroundUiRepository) {
    // A null from createAccessRules throws a NullPointerException here, before the presenter
    // reaches any caller.
    return dagger.internal.Preconditions.<BillingPresenter>checkNotNullFromProvides(component.createAccessRules(fetchDownloadUrlUseCase, geoRepository, foregroundUiRepository));
  }

  @Override
  public BillingPresenter get() {
    return provideMediaScanner(component, fetchDownloadUrlUseCaseProvider.get(), geoRepositoryProvider.get(), foregroundUiRepositoryProvider.get());
  }
}
