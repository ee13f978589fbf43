/*
 * Contract for storing the auth tokens and reading them back.
 */
package token;

import app.auth4.AuthToken;

public interface TokenDataSource {

    void saveTokens(AuthToken authTokens);

    AuthToken getTokens();
}
