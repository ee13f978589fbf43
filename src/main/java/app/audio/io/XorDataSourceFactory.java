/*
 * Wraps each source made by the delegate factory in an XorDataSource, so every source it creates
 * returns bit-inverted bytes.
 */
package app.audio.io;

import com.google.android.exoplayer2.upstream.DataSource;

public class XorDataSourceFactory implements DataSource.Factory {

    private final DataSource.Factory delegate;

    public XorDataSourceFactory(DataSource.Factory delegate) {
        this.delegate = delegate;
    }

    @Override
    public DataSource createDataSource() {
        return new XorDataSource(delegate.createDataSource());
    }
}
