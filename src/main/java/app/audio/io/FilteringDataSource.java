/*
 * Base DataSource that wraps an upstream source and lets a subclass change the bytes it returns.
 * open records the uri and upstream length and then calls the subclass's onOpened hook. read
 * passes each upstream read through transform, and close closes the upstream.
 */
package app.audio.io;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.util.Map;

abstract class FilteringDataSource implements DataSource {

    private final String tag = FilteringDataSource.class.getName();

    private final DataSource upstream;
    /**
     * Holds the length the upstream's open returned, which is C.LENGTH_UNSET (-1) when unknown and
     * 0 before the first open.
     */
    private long getLength;

    public FilteringDataSource(DataSource upstream) {
        this.upstream = upstream;
    }

    private Uri uri;

    protected abstract int transform(byte[] buffer, int offset, int length);

    public long getLength() {
        return getLength;
    }

    @Override
    public void close() throws IOException {
        upstream.close();
    }

    @Override
    public Map getResponseHeaders() {
        return DataSource.super.getResponseHeaders();
    }

    @Override
    public final Uri getUri() {
        return uri;
    }

    protected abstract void onOpened(DataSpec dataSpec);

    @Override
    public final long open(DataSpec dataSpec) throws IOException {
        uri = dataSpec.uri;
        long length = upstream.open(dataSpec);
        getLength = length;
        // Runs after the upstream is open and its length is recorded, so a subclass hook can read
        // getLength or reopen the upstream.
        onOpened(dataSpec);
        return length;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        // The upstream's count is passed to transform as the length, so an end-of-input -1 arrives
        // there as well. In XorDataSource that loop then runs no times and -1 is returned.
        return transform(buffer, offset, upstream.read(buffer, offset, length));
    }
}
