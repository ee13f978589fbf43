package loader;

import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Gives the player the data source factory that reads the given track location (a file path,
 * content uri or stream url) in its stored form.
 */
public interface UriLoader<T> {

    DataSource.Factory createFactory(T uri);
}
