package app.di3;

import android.content.Context;

import app.billing.data.BillingDataSource;
import app.billing.data.SubscriptionRepository;
import app.domain.repository.Repository;
import rk.b_2;
import xl.a_2;

/**
 * Builds the Repository through DataModule.createBillingRepository from a SubscriptionRepository,
 * a BillingDataSource and a Context. All three are fetched on each get call.
 */
public final class DatabaseFactory2 implements a_2<Repository> {
  private final DataModule module;

  private final a_2<SubscriptionRepository> audioProvider;

  private final a_2<BillingDataSource> videoProvider;

  private final a_2<Context> contextProvider;

  public DatabaseFactory2(DataModule module, a_2<SubscriptionRepository> audioProvider,
      a_2<BillingDataSource> videoProvider, a_2<Context> contextProvider) {
    this.module = module;
    this.audioProvider = audioProvider;
    this.videoProvider = videoProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public Repository get() {
    return provideDatabase(module, audioProvider.get(), videoProvider.get(), contextProvider.get());
  }

  public static DatabaseFactory2 create(DataModule module,
      a_2<SubscriptionRepository> audioProvider,
      a_2<BillingDataSource> videoProvider, a_2<Context> contextProvider) {
    return new DatabaseFactory2(module, audioProvider, videoProvider, contextProvider);
  }

  /**
   * Argument order follows createBillingRepository. The two data sources differ in type, so
   * swapping them would not compile.
   */
  public static Repository provideDatabase(DataModule instance,
      SubscriptionRepository audioLocalDataSource, BillingDataSource videoLocalDataSource,
      Context context) {
    return b_2.e(instance.createBillingRepository(audioLocalDataSource, videoLocalDataSource, context));
  }
}
