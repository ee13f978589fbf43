package app.network;

import okhttp3.HttpUrl;

public final class AccessTokenUrls {

    /**
     * Mutates and returns the same builder, so exactly one access_token remains even if called
     * twice.
     */
    public static final HttpUrl.Builder withAccessToken(HttpUrl.Builder builder, String token) {
        return replaceAccessToken(builder, token);
    }

    // Drops any existing access_token query parameters before adding the new one.
    private static final HttpUrl.Builder replaceAccessToken(HttpUrl.Builder builder, String token) {
        builder.removeAllQueryParameters("access_token");
        builder.addQueryParameter("access_token", token);
        return builder;
    }
}
