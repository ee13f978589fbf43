/*
 * IOException that carries an HTTP status code next to its message and optional cause; each
 * constructor chains down to the three-argument one.
 */
package imageload;

import java.io.IOException;

public final class HttpException extends IOException {
    private static final long serialVersionUID = 1;
    private final int statusCode;

    public HttpException(String message) {
        // -1 marks that no status code is known.
        this(message, -1);
    }

    public HttpException(int statusCode) {
        // The message is built from the code; for example, 404 gives "Http request failed with
        // status code: 404".
        this("Http request failed with status code: " + statusCode, statusCode);
    }

    public HttpException(String message, int statusCode) {
        this(message, statusCode, null);
    }

    public HttpException(String message, int statusCode, Throwable cause) {
        super(message, cause);
        this.statusCode = statusCode;
    }
}
