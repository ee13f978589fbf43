/*
 * Wires a Repository for injection. get resolves its three providers and passes them through the
 * static provideDatabase to the module. The static create and the public constructor do the same
 * job. No result is kept, so two get calls each run createBillingRepository.
 */
package app.di3;

import android.content.Context;

import app.billing.data.SolnotoBillingDataSource;
import app.billing.data.SubscriptionRepository;
import app.domain.repository.Repository;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds the Repository through DataModule.createBillingRepository from a SubscriptionRepository,
 * a SolnotoBillingDataSource and a Context. All three are fetched on each get call.
 */
public final class DatabaseFactory2 implements Provider<Repository> {
  private final DataModule module;

  /**
   * Supplies the SubscriptionRepository, which goes first in the createBillingRepository call.
   */
  private final Provider<SubscriptionRepository> audioProvider;

  /**
   * Supplies the SolnotoBillingDataSource, which goes second, before the Context.
   */
  private final Provider<SolnotoBillingDataSource> videoProvider;

  private final Provider<Context> contextProvider;

  public DatabaseFactory2(DataModule module, Provider<SubscriptionRepository> audioProvider,
      Provider<SolnotoBillingDataSource> videoProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.audioProvider = audioProvider;
    this.videoProvider = videoProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public Repository get() {
    // Java evaluates arguments left to right, so the subscription provider runs first, then the
    // billing-source provider, then the Context provider. If one of them throws, the ones after it
    // are never called.
    return provideDatabase(module, audioProvider.get(), videoProvider.get(), contextProvider.get());
  }

  public static DatabaseFactory2 create(DataModule module,
      Provider<SubscriptionRepository> audioProvider,
      Provider<SolnotoBillingDataSource> videoProvider, Provider<Context> contextProvider) {
    return new DatabaseFactory2(module, audioProvider, videoProvider, contextProvider);
  }

  public static Repository provideDatabase(DataModule instance,
      SubscriptionRepository audioLocalDataSource, SolnotoBillingDataSource videoLocalDataSource,
      Context context) {
    // checkNotNullFromProvides turns a null from createBillingRepository into a
    // NullPointerException here, so no null Repository ever reaches an injection site.
    return Preconditions.checkNotNullFromProvides(instance.createBillingRepository(audioLocalDataSource, videoLocalDataSource, context));
  }
}
