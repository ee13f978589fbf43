package loader;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

import java.security.GeneralSecurityException;

import app.audio.io.DecryptingDataSource;
import app.audio.io.FileExtensions;
import app.audio.io.LocalDataSource;
import app.audio.io.XorDataSourceFactory;
import app.crypto.CipherDecryptor;
import dagger.Lazy;

/**
 * Picks the reader by the track's extension: encrypted files (znf2, zaes) are decrypted with the
 * cipher of their path, inverted files (znf) are flipped back, everything else is read as stored.
 */
public class UriLoaderImpl implements UriLoader<Uri> {

    private final DataSource.Factory upstreamFactory;
    private final Lazy<XorDataSourceFactory> xorFactory;
    private final Lazy<LocalDataSource> localDataSource;
    private final CipherDecryptor<String> cipherDecryptor;

    public UriLoaderImpl(DataSource.Factory upstreamFactory, Lazy<XorDataSourceFactory> xorFactory,
                         Lazy<LocalDataSource> localDataSource, CipherDecryptor<String> cipherDecryptor) {
        this.upstreamFactory = upstreamFactory;
        this.xorFactory = xorFactory;
        this.localDataSource = localDataSource;
        this.cipherDecryptor = cipherDecryptor;
    }

    @Override
    public DataSource.Factory createFactory(Uri uri) {
        String path = uri.getPath();
        if (FileExtensions.isEncrypted(path)) {
            // A cipher keeps its state while reading, so every source gets its own.
            return () -> {
                try {
                    return new DecryptingDataSource(upstreamFactory.createDataSource(), cipherDecryptor.decryptCipher(path));
                } catch (GeneralSecurityException e) {
                    throw new IllegalStateException("No cipher for " + path, e);
                }
            };
        }
        if (FileExtensions.isZnfPath(path)) {
            return xorFactory.get();
        }
        return localDataSource.get();
    }
}
