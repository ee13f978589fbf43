package app.di3;

import app.audio.io.NetworkConnectionRepository;
import app.billing.BillingPresenter;
import app.domain.repository.ConfigSource;
import app.domain.repository.Repository;

public final class MediaScannerFactory implements javax.inject.Provider<BillingPresenter> {
  /**
   * The three arguments go to createAccessRules by position, in the order Repository,
   * ConfigSource, NetworkConnectionRepository.
   */
  public static BillingPresenter provideMediaScanner(ServicesModule component,
      Repository fetchDownloadUrlUseCase, ConfigSource geoRepository,
      NetworkConnectionRepository foregroundUiRepository) {
    return dagger.internal.Preconditions.<BillingPresenter>checkNotNullFromProvides(component.createAccessRules(fetchDownloadUrlUseCase, geoRepository, foregroundUiRepository));
  }
}
