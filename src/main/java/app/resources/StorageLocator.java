/*
 * Finds writable storage directories: the primary external storage when mounted, plus each path
 * listed in the SECONDARY_STORAGE environment variable. A lazily created singleton scans once in
 * its constructor, and getVolumes then returns a new list with the primary volumes first and the
 * removable ones after. reset replaces the instance and scans again. Volumes are deduplicated by
 * path or by a content fingerprint.
 */
package app.resources;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

public class StorageLocator {

    public enum StorageType {

        EXTERNAL_SD_CARD,
        REMOVABLE_SD_CARD
    }

    public class StorageVolume {
        private StorageType type;
        private String path;
        private Integer fingerprint;

        public StorageVolume(StorageType type, String path, Integer fingerprint) {
            this.type = type;
            this.path = path;
            this.fingerprint = fingerprint;
        }

        public final Integer getFingerprint() {
            return fingerprint;
        }

        public final String getPath() {
            return path;
        }

        @Override
        public boolean equals(Object o) {
            // Two volumes are equal when either the path or the fingerprint matches, so two mount
            // points showing the same contents count as one. hashCode uses only the fingerprint.
            return (path.equals(((StorageVolume)o).getPath()) ||
                    fingerprint.equals(((StorageVolume)o).getFingerprint()));
        }

        @Override
        public int hashCode() {
            return fingerprint;
        }
    }

    private class StorageScanner {
        private ArrayList<StorageVolume> externalVolumes;
        private ArrayList<StorageVolume> removableVolumes;


        public StorageScanner() {
            externalVolumes = null;
            removableVolumes = null;
        }

        /**
         * Builds a string from total space, usable space, each child's name and, for files, its
         * byte length, then hashes it. For example, totals 1000 and 400 with a 5-byte file x give
         * "1000400x5".
         */
        private int computeFingerprint(File target) {
            StringBuilder buffer = new StringBuilder();
            buffer.append(target.getTotalSpace());
            buffer.append(target.getUsableSpace());

            File[] children = target.listFiles();
            for (File child : children) {
                buffer.append(child.getName());

                if (child.isFile()) {
                    buffer.append(child.length());
                }
            }

            return buffer.toString().hashCode();
        }

        private void addVolume(String path, StorageType type) {
            File directory = new File(path);
            // Only existing, writable directories become volumes; any other path is skipped
            // without notice.
            if (directory.exists() && directory.isDirectory() && directory.canWrite()) {
                StorageVolume volume = new StorageVolume(type, path, computeFingerprint(directory));
                switch (type) {
                    case EXTERNAL_SD_CARD:
                        // contains uses StorageVolume.equals, so duplicates are dropped only
                        // within each list, not across the two lists.
                        if (!externalVolumes.contains(volume)) {
                            externalVolumes.add(volume);
                        }
                        break;
                    case REMOVABLE_SD_CARD:
                        if (!removableVolumes.contains(volume)) {
                            removableVolumes.add(volume);
                        }
                        break;
                }
            }
        }

        public void scan() {
            // The lists are created here, so the getters return null until scan has run; the
            // StorageLocator constructor runs it right away.
            externalVolumes = new ArrayList<>(3);
            removableVolumes = new ArrayList<>(3);

            String primaryVolumePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            if (!primaryVolumePath.trim().isEmpty()) {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    addVolume(primaryVolumePath, StorageType.EXTERNAL_SD_CARD);
                }
            }

            // Secondary storage volumes are listed as a colon-separated list of paths.
            String secondarySDcardPaths = System.getenv("SECONDARY_STORAGE");
            if (secondarySDcardPaths != null && !secondarySDcardPaths.isEmpty()) {
                // On Android, File.pathSeparator is ":", which matches the colon-separated format.
                String[] paths = secondarySDcardPaths.split(File.pathSeparator);
                for (String path : paths) {
                    addVolume(path, StorageType.REMOVABLE_SD_CARD);
                }
            }
        }

        public ArrayList<StorageVolume> getExternalVolumes() {
            return externalVolumes;
        }

        public ArrayList<StorageVolume> getRemovableVolumes() {
            return removableVolumes;
        }
    }

    private static StorageLocator instance = null;

    private StorageScanner scanner;

    private StorageLocator() {
        scanner = new StorageScanner();
        scanner.scan();
    }
    
    public static StorageLocator getInstance() {
        if (instance == null) {
            instance = new StorageLocator();
        }
        return instance;
    }
    
    public static StorageLocator reset() {
        instance = new StorageLocator();
        return instance;
    }

    public ArrayList<StorageVolume> getVolumes() {
        // Copies the external list, so callers can change the result without touching the
        // scanner's lists.
        ArrayList<StorageVolume> volumes = new ArrayList<>(scanner.getExternalVolumes());
        volumes.addAll(scanner.getRemovableVolumes());
        return volumes;
    }
}
