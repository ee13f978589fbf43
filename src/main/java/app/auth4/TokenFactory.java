/*
 * Builds an AuthToken from a TokenPair's token and refresh token strings.
 */
package app.auth4;

public class TokenFactory {
    public static AuthToken create(TokenPair pair){
        return new AuthToken(pair.getToken(),pair.getRefreshToken());
    }
}
