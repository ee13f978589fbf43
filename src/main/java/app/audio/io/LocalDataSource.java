package app.audio.io;

import com.google.android.exoplayer2.upstream.DataSource;

/**
 * The sources of tracks stored as they are (plain files, content uris and streams): each created
 * source reads the bytes of the delegate unchanged. Encrypted (znf2, zaes) and inverted (znf) files
 * go through DecryptingDataSource and XorDataSourceFactory instead.
 */
public class LocalDataSource implements DataSource.Factory {

    private final DataSource.Factory delegate;

    public LocalDataSource(DataSource.Factory delegate) {
        this.delegate = delegate;
    }

    @Override
    public DataSource createDataSource() {
        return delegate.createDataSource();
    }
}
