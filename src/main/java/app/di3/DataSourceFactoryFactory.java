/*
 * Supplies a DefaultDataSource.Factory that DataSourceModule.createDataSourceFactory builds from a
 * Context. The Context provider is asked again on each get call, and nothing is kept between
 * calls.
 */
package app.di3;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DefaultDataSource;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DataSourceFactoryFactory implements Provider<DefaultDataSource.Factory> {
  private final DataSourceModule module;

  private final Provider<Context> contextProvider;

  public DataSourceFactoryFactory(DataSourceModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DefaultDataSource.Factory get() {
    return provideDataSourceFactory(module, contextProvider.get());
  }

  public static DataSourceFactoryFactory create(DataSourceModule module,
      Provider<Context> contextProvider) {
    return new DataSourceFactoryFactory(module, contextProvider);
  }

  /**
   * Being static, this lets a caller that already holds a module and a Context build without a
   * provider. checkNotNullFromProvides throws NullPointerException if the module returns null.
   */
  public static DefaultDataSource.Factory provideDataSourceFactory(DataSourceModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.createDataSourceFactory(context));
  }
}
