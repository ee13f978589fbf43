/*
 * Derives a downloaded track's file naming data from TrackFileInfo. The extension and the MIME
 * type come from one shared three-way choice, so the two always agree.
 */
package app.download.storage;

public class MimeTypeResolver implements FileNameSource {

    private static final String MIME_MP3 = "audio/".concat("mpeg");
    private static final String MIME_ZNF = "audio/".concat("znf2");
    private static final String MIME_ZAES = "audio/".concat("zaes");

    private final TrackFileInfo info;

    public MimeTypeResolver(TrackFileInfo fileCreationInfo) {
        info = fileCreationInfo;
    }

    /**
     * Encrypted and flagged gives the first value, encrypted and not flagged the second, and not
     * encrypted the third. For example, an encrypted, unflagged track yields "mp3" and
     * "audio/mpeg".
     */
    private String selectByEncryption(String pro, String mp3, String zaes) {
        if (info.isEncrypted()) {
            return info.isFlagged() ? pro : mp3;
        } else {
            return zaes;
        }
    }

    @Override
    public String getFallbackName() {
        return info.getId();
    }

    @Override
    public String getExtension() {
        return selectByEncryption("znf2", "mp3", "zaes");
    }

    @Override
    public String getMimeType() {
        return selectByEncryption(MIME_ZNF, MIME_MP3, MIME_ZAES);
    }

    @Override
    public String getTitle() {
        return info.getTitle();
    }
}
