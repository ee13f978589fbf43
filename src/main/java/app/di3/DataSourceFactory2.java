package app.di3;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DefaultDataSource;

import rk.b_2;
import xl.a_2;

/**
 * Builds a DefaultDataSource.Factory from the module and a Context fetched from the provider on
 * every get call. Nothing is kept between calls.
 */
public final class DataSourceFactory2 implements a_2<DefaultDataSource.Factory> {
  private final DataSourceModule module;

  private final a_2<Context> contextProvider;

  public DataSourceFactory2(DataSourceModule module, a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DefaultDataSource.Factory get() {
    return provideDataSourceFactory(module, contextProvider.get());
  }

  public static DataSourceFactory2 create(DataSourceModule module,
      a_2<Context> contextProvider) {
    return new DataSourceFactory2(module, contextProvider);
  }

  /**
   * Gives the same result as get, for callers already holding a Context.
   */
  public static DefaultDataSource.Factory provideDataSourceFactory(DataSourceModule instance,
      Context context) {
    return b_2.e(instance.createDataSourceFactory(context));
  }
}
