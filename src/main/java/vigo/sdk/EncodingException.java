package vigo.sdk;

/**
 * A value that does not fit the wire field it is encoded into.
 */
public class EncodingException extends Exception {

    public EncodingException(String message) {
        super(message);
    }
}
