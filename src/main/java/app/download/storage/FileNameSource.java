/*
 * Supplies the title, fallback name, extension and MIME type used to name a new file.
 */
package app.download.storage;

public interface FileNameSource {

    String getFallbackName();
    String getExtension();
    String getMimeType();
    String getTitle();
}
