/*
 * Contract for creating a new document inside a directory, named and typed from a FileNameSource.
 */
package app.download.storage;

import androidx.documentfile.provider.DocumentFile;

import java.io.IOException;

public interface FileCreator {
    DocumentFile createFile(DocumentFile parentDirectory, FileNameSource filePropertiesSource) throws IOException;
}
