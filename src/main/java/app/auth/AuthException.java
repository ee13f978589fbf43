package app.auth;

/**
 * A failed token refresh; the code tells why (TokenManager.requestToken: 2 for HTTP 422, 3 for
 * 403, 1 for a server error, -1 otherwise).
 */
public class AuthException extends Exception {
    private final int code;

    public AuthException(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
