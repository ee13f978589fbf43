package bk;

/**
 * The ID3 tag at the start of a downloaded chunk could not be read.
 */
public class TagReadException extends Exception {

    public TagReadException(Throwable cause) {
        super(cause);
    }
}
