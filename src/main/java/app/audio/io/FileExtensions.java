/*
 * Classifies paths, uris and files by extension using case-insensitive regular expressions. It
 * covers the app's znf, znf2 and zaes formats and plain mp3, ogg and flac files. isSupportedFormat
 * accepts only the three app formats, and isKnownAudioFile adds the plain ones. isEncrypted covers
 * znf2 and zaes only, and usesCfbMode picks the cipher mode from the extension.
 */
package app.audio.io;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.File;
import java.util.Locale;
import java.util.regex.Pattern;

import app.resources.Logger;
import app.resources.ToolUtils;

public class FileExtensions {

    /**
     * Only the uri's path part is used, so a query or fragment does not change the extension.
     */
    public static String getUriExtension(Uri uri) {
        return getExtension(uri.getPath());
    }

    /**
     * Returns an empty string when the dot is at index 0 (a name such as .mp3) or is the last
     * character. A null path also gives an empty string, because its NullPointerException is
     * caught and logged. Example: a/b.ZNF2 gives znf2.
     */
    public static String getExtension(String path) {
        int i;
        String extension = "";
        try {
            i = path.lastIndexOf('.');
            if ( (i > 0) && (i < path.length() - 1) ) {
                extension = path.substring(i+1).toLowerCase(Locale.getDefault());
            }
        } catch (Exception e) {
            Logger.warn("FileExtensionTools", e);
        }
        return extension;
    }

    public static boolean isEncrypted(String path) {
        return isZnf2Path(path) || isZaesPath(path);
    }

    /**
     * The cipher mode of an encrypted file: znf2 files are AES/CFB (any length), zaes files
     * AES/CBC. The same rule encrypts (EncryptingStreamCipher) and decrypts, so a file is read back
     * in the mode it was written in.
     */
    public static boolean usesCfbMode(String path) {
        return isZnf2Path(path);
    }

    public static boolean isSupportedUri(Uri uri) {
        return isSupportedFormat(uri.getPath());
    }

    /**
     * A directory is rejected before the extension is checked, so a folder named like a track does
     * not count.
     */
    public static boolean isSupportedFile(File f) {
        return (!f.isDirectory()) && (isSupportedFormat(f.getPath()));
    }

    /**
     * Plain mp3, ogg and flac paths return false here; isKnownAudioFile is the check that includes
     * them.
     */
    public static boolean isSupportedFormat(String path) {
        return isZnf2Path(path) || isZnfPath(path) || isZaesPath(path);
    }

    private static boolean isFlacFile(File f) {
        return (!f.isDirectory()) && (isFlacPath(f.getPath()));
    }

    private static boolean isFlacPath(String path) {
        // Pattern.matches must match the whole path, so the extension has to end the string.
        return (!ToolUtils.isBlank(path)) && (Pattern.matches(".*[.][F|f][L|l][A|a][C|c]+$", path));
    }

    public static boolean isMp3File(File f) {
        return (!f.isDirectory()) && (isMp3Path(f.getPath()));
    }

    public static boolean isMp3Path(String path) {
        return (!ToolUtils.isBlank(path)) && (Pattern.matches(".*[.][M|m][P|p][3]+$", path));
    }

    private static boolean isOggFile(File f) {
        return (!f.isDirectory()) && (isOggPath(f.getPath()));
    }

    private static boolean isOggPath(String path) {
        return (!ToolUtils.isBlank(path)) && (Pattern.matches(".*[.][O|o][G|g]{2}+$", path));
    }

    public static boolean isKnownAudioFile(File f) {
        return (isMp3File(f)) || (isSupportedFile(f)) || (isOggFile(f)) || (isFlacFile(f)) || (isZaesFile(f));
    }

    public static boolean isZaesFile(File f) {
        return isZaesPath(f.getPath());
    }

    public static boolean isZaesPath(String path) {
        return (!ToolUtils.isBlank(path)) && (Pattern.matches(".*[.][Z|z][A|a][E|e][S|s]+$", path));
    }

    /**
     * The extension must end in 2, so a plain znf path fails here and passes only isZnfPath.
     */
    public static boolean isZnf2Path(String path) {
        return (!ToolUtils.isBlank(path)) && (Pattern.matches(".*[.][Z|z][N|n][F|f][2]+$", path));
    }

    public static boolean isZnfFile(File f) {
        return isZnfPath(f.getPath());
    }

    public static boolean isZnfPath(String path) {
        return (!ToolUtils.isBlank(path)) && (Pattern.matches(".*[.][Z|z][N|n][F|f]+$", path));
    }

    /**
     * True for a "content:" uri string (a file written through a document provider), which has
     * no file system path to hand to the media scanner.
     */
    public static boolean isContentPath(String path) {
        // Only the scheme and its colon are compared; the authority and the rest of the uri are
        // not examined.
        return (!ToolUtils.isBlank(path)) && path.startsWith(ContentResolver.SCHEME_CONTENT + ":");
    }

}
