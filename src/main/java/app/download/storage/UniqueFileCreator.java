/*
 * Creates a new document in a directory under a name that does not clash with existing files. The
 * title is sanitized, the first free "(n)" suffix is found by probing the directory, and then the
 * document is created with the source's MIME type.
 */
package app.download.storage;

import androidx.documentfile.provider.DocumentFile;
import app.resources.Logger;

import java.io.IOException;
import java.util.Locale;

public class UniqueFileCreator implements FileCreator {

    private String buildFileName(FileNameSource fileNameSource, DocumentFile rootDocument) {
        String sanitized = sanitizeTitle(fileNameSource);
        String mimeType = fileNameSource.getExtension();
        String suffix = findFreeIndexSuffix(rootDocument, sanitized, mimeType);
        return formatName(sanitized, suffix, mimeType);
    }

    private String formatName(String title, String suffix, String mimeType) {
        return String.format(Locale.getDefault(), "%s%s.%s", title, suffix, mimeType);
    }

    private String indexSuffix(int index) {
        // Index 0 gives no suffix, so the first candidate is the bare name. Index 3 gives "(3)".
        return index == 0 ? "" : String.format(Locale.getDefault(), "(%d)", index);
    }

    private String sanitizeTitle(FileNameSource fileNameSource) {
        try {
            String title = fileNameSource.getTitle();

            // Keeps Latin and Cyrillic letters, digits, spaces and the characters - ( ) _ . , and
            // removes everything else.
            title = title.replaceAll("[^a-zA-ZА-Яа-яёЁ0-9 \\-()_.,]+", "");
            title = title.replace(" ", "_");

            // Truncation happens before the suffix and extension are added, so the full name can
            // exceed 100 characters.
            final int MAX_TITLE_LENGTH = 100;
            if (title.length() > MAX_TITLE_LENGTH) {
                title = title.substring(0, MAX_TITLE_LENGTH);
            }
            title = title.trim();

            return title;
        } catch (Exception e) {
            Logger.error(this, e);
            return fileNameSource.getFallbackName();
        }
    }

    private String findFreeIndexSuffix(DocumentFile dir, String title, String mimeType) {
        int i = 0;
        // Probes candidates in order. If "Song.mp3" and "Song(1).mp3" exist, the loop stops at i=2
        // and returns "(2)".
        while (dir.findFile(formatName(title, indexSuffix(i), mimeType)) != null) {
            ++i;
        }
        return indexSuffix(i);
    }

    @Override
    public DocumentFile createFile(DocumentFile rootFile, FileNameSource fileNameSource) throws
            IOException {
        String fileName = buildFileName(fileNameSource, rootFile);
        // The MIME type is passed separately from the name that already carries the extension.
        DocumentFile file = rootFile.createFile(fileNameSource.getMimeType(), fileName);
        // DocumentFile.createFile signals failure with null, so it is converted to an IOException
        // for callers.
        if (file == null) {
            throw new IOException("file create exception");
        }
        return file;
    }
}
