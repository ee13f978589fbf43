/*
 * Static checks on the HTTP status code of a Retrofit response.
 */
package app.search;

import retrofit2.Response;

public final class HttpStatusKt {

    public static final boolean isServerError(Response $this$isServerError) {
        // Any code of 500 or above counts, so 503 gives true and 499 false.
        return $this$isServerError.code() >= 500;
    }

    public static final boolean isNotFound(Response $this$isNotFound) {
        return $this$isNotFound.code() == 404;
    }

}
