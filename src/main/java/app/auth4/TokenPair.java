/*
 * Gson-mapped holder that reads a token and a refresh token from the JSON keys "token" and
 * "refreshToken" and exposes both only through getters.
 */
package app.auth4;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TokenPair {
    @Expose
    @SerializedName("token")
    private String token;
    @Expose
    @SerializedName("refreshToken")
    private String refreshToken;

    public String getToken() {
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
