package imageload;

import java.io.IOException;

public final class HttpException extends IOException {
    private static final long serialVersionUID = 1;
    /**
     * -1 when no status code is known, as with the message-only constructor.
     */
    private final int statusCode;

    public HttpException(String str) {
        this(str, -1);
    }

    /**
     * For example, 404 gives a message ending "status code: 404".
     */
    public HttpException(int i) {
        this("Http request failed with status code: " + i, i);
    }

    public HttpException(String str, int i) {
        this(str, i, null);
    }

    public HttpException(String str, int i, Throwable th) {
        super(str, th);
        this.statusCode = i;
    }
}
