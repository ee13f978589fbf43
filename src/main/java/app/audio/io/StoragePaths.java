/*
 * Turns storage locations into paths that start with the separator and have no trailing separator.
 * getRelativePath strips the mount path of a StorageLocator volume, and getTreePath takes the part
 * after the colon in a document tree uri's id; both finish in normalizePath.
 */
package app.audio.io;

import android.net.Uri;
import android.provider.DocumentsContract;

import java.io.File;

import app.resources.StorageLocator;

public final class StoragePaths {

    /**
     * Example: a tree id of primary:Music gives Music. An id with nothing after the colon gives
     * the separator.
     */
    private static String getDocumentPath(Uri uri) {
        final String[] split = DocumentsContract.getTreeDocumentId(uri).split(":");
        if (split.length >= 2 && split[1] != null) {
            return split[1];
        } else {
            return File.separator;
        }
    }

    public static String getRelativePath(String path) {
        for (StorageLocator.StorageVolume volume : StorageLocator.getInstance().getVolumes()) {
            String mountPath = volume.getPath();
            // Volumes are checked in list order and the first prefix match wins. A path on no
            // known volume maps to the root separator.
            if (path.startsWith(mountPath)) {
                return normalizePath(path.substring(mountPath.length()));
            }
        }
        return normalizePath(File.separator);
    }

    public static String getTreePath(Uri uri) {
        return normalizePath(getDocumentPath(uri));
    }

    /**
     * Removes at most one trailing separator and then adds a leading one. Example: Music/ becomes
     * /Music, and / becomes empty and then / again.
     */
    private static String normalizePath(String path) {
        String normalized = path;
        if (path.endsWith(File.separator)) {
            normalized = normalized.substring(0, normalized.length() - 1);
        }
        if (!normalized.startsWith(File.separator)) {
            normalized = File.separator + normalized;
        }
        return normalized;
    }
}
