/*
 * Streams a file through MD5 in 8192-byte chunks and turns the 16-byte digest into 32 lowercase
 * hex characters. A null path, or any exception such as a missing file, gives null.
 */
package util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Computes the MD5 checksum of a file's content as lowercase hex.
 */
public final class Hasher {

    private final String filePath;

    public Hasher(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Returns null when the file cannot be read.
     */
    public String compute() {
        if (filePath == null) {
            return null;
        }
        try (InputStream input = new FileInputStream(filePath)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // The 0xff mask stops negative bytes from sign-extending, so -1 prints as ff.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
