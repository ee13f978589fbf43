package app.auth4;

import json.Exposed;
import json.JsonField;

/**
 * Read-only holder; values come only through the JSON keys token and refreshToken.
 */
public class TokenPair {
    @Exposed
    @JsonField("token")
    private String token;
    @Exposed
    @JsonField("refreshToken")
    private String refreshToken;

    public String getToken() {
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
