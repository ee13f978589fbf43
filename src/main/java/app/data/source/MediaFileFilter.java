/*
 * Singleton FileFilter that accepts a file exactly when LocalTracksCollector.Companion.isFileEntry
 * returns true for it.
 */
package app.data.source;

import java.io.File;
import java.io.FileFilter;

public final class MediaFileFilter implements FileFilter {

    public static final MediaFileFilter INSTANCE = new MediaFileFilter();

    private MediaFileFilter() {
    }

    @Override // java.io.FileFilter
    public final boolean accept(File file) {
        return LocalTracksCollector.Companion.isFileEntry(file);
    }
}
