/*
 * Opens a writable, cipher-wrapped output stream for a storage document. The document's URI is
 * opened through the ContentResolver, the CipherWrapper wraps the raw stream, and the result is
 * packaged as a StreamCopier.TransformingOutputStream for the copier to write into.
 */
package app.download.storage;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

import app.crypto.CipherWrapper;
import androidx.documentfile.provider.DocumentFile;
import app.download.StreamCopier;

/**
 * Implements ThrowingFunction so that stream-opening and cipher setup failures reach the caller as
 * checked exceptions.
 */
public class DocumentOutputFactory implements ThrowingFunction<StreamCopier.TransformingOutputStream, DocumentFile> {

    private final CipherWrapper<OutputStream, String> writerFactory;
    private final ContentResolver resolver;

    public DocumentOutputFactory(CipherWrapper<OutputStream, String> inputStreamCipher, ContentResolver contentResolver) {
        this.writerFactory = inputStreamCipher;
        this.resolver = contentResolver;
    }

    @Override
    public StreamCopier.TransformingOutputStream apply(DocumentFile outputDocument) throws FileNotFoundException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException, InvalidKeyException {

        Uri uri = outputDocument.getUri();
        OutputStream outputStream = resolver.openOutputStream(uri, "w");
        // openOutputStream can return null; turning that into FileNotFoundException gives callers
        // one failure type for "could not open".
        if (outputStream == null) {
            throw new FileNotFoundException();
        } else {

            // The URI path is handed to the cipher wrapper along with the raw stream, and the
            // wrapped stream is what gets written.
            return new StreamCopier.TransformingOutputStream(writerFactory.applyCipher(outputStream, uri.getPath()));
        }
    }
}
