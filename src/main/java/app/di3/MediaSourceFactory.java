package app.di3;

import android.net.Uri;
import app.audio.io.LocalDataSource;
import app.audio.io.XorDataSourceFactory;
import app.crypto.CipherDecryptor;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import loader.UriLoader;
import pk.a_2;
import rk.b_2;

/**
 * A static helper only. The two providers go to createUriLoader unresolved, so the module decides
 * when, or whether, they are queried.
 */
public final class MediaSourceFactory {
    public static UriLoader<Uri> create(DataSourceModule module, DefaultDataSource.Factory upstreamFactory, a_2<XorDataSourceFactory> xorDataSourceFactoryProvider, a_2<LocalDataSource> providerProvider, CipherDecryptor<String> cipherDecryptor) {
        return b_2.e(module.createUriLoader(upstreamFactory, xorDataSourceFactoryProvider, providerProvider, cipherDecryptor));
    }
}
