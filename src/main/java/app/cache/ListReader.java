/*
 * Read side of the list cache: returns the Long list stored under a key.
 */
package app.cache;

import java.util.List;

public interface ListReader {
    List<Long> getCached(String key);
}
