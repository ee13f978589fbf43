/*
 * Yields a LocalDataSource by passing a DefaultDataSource.Factory to
 * DataSourceModule.createRemoteDataSource. get() fetches the factory from its provider, then calls
 * the static provideLocalDataSource, which performs the module call and null check. The factory
 * keeps no built data source between calls.
 */
package app.di3;

import app.audio.io.LocalDataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies a LocalDataSource through DataSourceModule.createRemoteDataSource from a
 * DefaultDataSource.Factory. UriLoaderFactory takes a LocalDataSource provider.
 */
public final class LocalDataSourceFactory implements Provider<LocalDataSource> {
    /**
     * A DataSourceModule instance, whatever the field name suggests. All module calls here go
     * through it.
     */
    private final DataSourceModule serviceModule;
    /**
     * Supplies the DefaultDataSource.Factory used as the module's only argument. It is resolved on
     * each get().
     */
    private final Provider<DefaultDataSource.Factory> factoryProvider;
    public LocalDataSourceFactory(DataSourceModule serviceModule, Provider<DefaultDataSource.Factory> factoryProvider) {
        this.serviceModule = serviceModule;
        this.factoryProvider = factoryProvider;
    }
    public static LocalDataSourceFactory create(DataSourceModule serviceModule, Provider<DefaultDataSource.Factory> factoryProvider) {
        return new LocalDataSourceFactory(serviceModule, factoryProvider);
    }
    public static LocalDataSource provideLocalDataSource(DataSourceModule serviceModule, DefaultDataSource.Factory factory) {
        // The module method is createRemoteDataSource. Its return is used as a LocalDataSource and
        // rejected with NullPointerException when null.
        return Preconditions.checkNotNullFromProvides(serviceModule.createRemoteDataSource(factory));
    }
    @Override
    public LocalDataSource get() {
        return provideLocalDataSource(serviceModule, factoryProvider.get());
    }
}
