package app.di3;

import app.audio.io.LocalDataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import rk.b_2;
import xl.a_2;

/**
 * Supplies a LocalDataSource through DataSourceModule.createRemoteDataSource from a
 * DefaultDataSource.Factory. MediaSourceFactory takes a LocalDataSource provider.
 */
public final class HttpDataSourceFactory implements a_2<LocalDataSource> {
    private final DataSourceModule serviceModule;
    private final a_2<DefaultDataSource.Factory> factoryProvider;
    public HttpDataSourceFactory(DataSourceModule serviceModule, a_2<DefaultDataSource.Factory> factoryProvider) {
        this.serviceModule = serviceModule;
        this.factoryProvider = factoryProvider;
    }
    public static HttpDataSourceFactory create(DataSourceModule serviceModule, a_2<DefaultDataSource.Factory> factoryProvider) {
        return new HttpDataSourceFactory(serviceModule, factoryProvider);
    }
    public static LocalDataSource provideLocalDataSource(DataSourceModule serviceModule, DefaultDataSource.Factory factory) {
        return b_2.e(serviceModule.createRemoteDataSource(factory));
    }
    @Override
    public LocalDataSource get() {
        return provideLocalDataSource(serviceModule, factoryProvider.get());
    }
}
