package bk;

/**
 * The edited ID3 tag could not be written out.
 */
public class TagWriteException extends Exception {

    public TagWriteException(Throwable cause) {
        super(cause);
    }
}
