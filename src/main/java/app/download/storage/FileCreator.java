package app.download.storage;

import app.documents.OutputDocument;

import java.io.IOException;

/**
 * Creates a child document under the given directory. Failures surface as IOException.
 */
public interface FileCreator {
    OutputDocument createFile(OutputDocument parentDirectory, FileNameSource filePropertiesSource) throws IOException;
}
