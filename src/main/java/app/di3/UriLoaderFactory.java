/*
 * Builds a UriLoader<Uri> through DataSourceModule.createUriLoader from an upstream data source
 * factory, a decryptor and two Lazy sources.
 */
package app.di3;

import android.net.Uri;
import app.audio.io.LocalDataSource;
import app.audio.io.XorDataSourceFactory;
import app.crypto.CipherDecryptor;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import loader.UriLoader;
import dagger.Lazy;
import dagger.internal.Preconditions;

public final class UriLoaderFactory {
    /**
     * Both Lazy inputs are handed over without calling get(), so this method creates neither value
     * itself.
     */
    public static UriLoader<Uri> create(DataSourceModule module, DefaultDataSource.Factory upstreamFactory, Lazy<XorDataSourceFactory> xorDataSourceFactoryProvider, Lazy<LocalDataSource> providerProvider, CipherDecryptor<String> cipherDecryptor) {
        return Preconditions.checkNotNullFromProvides(module.createUriLoader(upstreamFactory, xorDataSourceFactoryProvider, providerProvider, cipherDecryptor));
    }
}
