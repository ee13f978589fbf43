/*
 * Supplies API access tokens from one shared instance backed by a token store. getToken returns
 * the stored token while its expiration status is 0; otherwise it tries a session refresh with the
 * caller's expired pair. When there is no refresh token, or the refresh fails with code 2 or 3, it
 * falls back to a ping-then-authorize handshake that signs the ping token with an MD5 hash.
 * Callers must be off the main thread and are serialized on the instance lock.
 */
package app.net;

import android.os.Looper;
import android.util.Base64;

import app.analytics.AnalyticsLogger;
import app.auth.AuthException;
import app.auth4.AuthToken;
import app.auth4.TokenPair;
import app.common.ContextExtensionsKt;
import app.data.SyncScheduler;
import app.dto.TokenResponse;
import app.network.ApiClientFactory;
import app.network.MusicApi;
import app.resources.Logger;
import app.resources.ToolUtils;
import com.app.App;
import playback.session.SessionController;
import token.TokenDataSource;
import util.params.ParameterHolder;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import retrofit2.Response;

public class TokenManager {
  private static final String TAG = "j";

  private static TokenManager instance;

  private final MusicApi api = ApiClientFactory.INSTANCE.getApiClient();
  private final TokenDataSource tokenStore;
  private final AnalyticsLogger analytics;
  private final SessionController sessionStore;
  private final SyncScheduler authService;

  /**
   * Session and sync collaborators are taken from the application object, so the app context must
   * exist before the first getInstance call.
   */
  private TokenManager(TokenDataSource tokenStore, AnalyticsLogger analytics) {
    this.tokenStore = tokenStore;
    this.analytics = analytics;
    this.sessionStore = ContextExtensionsKt.appFromContext(App.getAppContext()).getDataSource();
    this.authService =  ContextExtensionsKt.appFromContext(App.getAppContext()).getApiService();
  }

  /**
   * Base64-decodes the argument and XORs the resulting characters with a fixed key to recover a
   * constant.
   */
  public static String decryptConstant(final String constantName) {
    final String pass = "XOR_KEY_PLACEHOLDER";

    return xorDecode(constantName, pass);
  }

  private static String xorDecode(String constantName, String pass) {
    return xorCipher(new String(Base64.decode(constantName, Base64.DEFAULT)), pass);
  }

  private String refreshToken() {
    authService.reset();

    String token = fetchNewToken();

    // The empty string is fetchNewToken's failure signal; only a real token is saved, paired with
    // no refresh token.
    if (!"".equals(token)) {
      tokenStore.saveTokens(new AuthToken(token, null));
    }
    return token;
  }

  private String refreshTokenOrThrow() throws IOException {
    String token = refreshToken();
    if ("".equals(token)) {
      throw new IOException("Unable to obtain a new token");
    }
    return token;
  }

  /**
   * Returns "" on any failure after logging an analytics event with the error message and network
   * details, so callers must test for the empty string instead of catching.
   */
  private String fetchNewToken() {
    try {
      TokenResponse response = api.ping().execute().body();
      if (response == null) {
        throw new IOException();
      }
      String tokenString = response.getToken();
      String hash = md5(tokenString + decryptConstant("IggfMUlGPB0fW0U="));
      TokenResponse token = api.authorize(tokenString, hash).execute().body();
      if (token == null) {
        throw new IOException();
      }
      return token.getToken();
    } catch (Exception e) {
      ParameterHolder parameterHolder = new ParameterHolder();
      if (e.getMessage() != null) {
        parameterHolder.putParam("error_msg", e.getMessage());
      }
      parameterHolder.putParam("internet_type", ToolUtils.getNetworkType());
      parameterHolder.putParam("operator_name", ToolUtils.getOperatorName());
      analytics.logEvent("hello_exception", parameterHolder);
      Logger.error(this, e);
      return "";
    }
  }

  /**
   * The arguments matter only on the first call; later calls return the existing instance and
   * ignore them.
   */
  public static synchronized TokenManager getInstance(TokenDataSource tokenStore, AnalyticsLogger analytics) {
    if (instance == null) {
      instance = new TokenManager(tokenStore, analytics);
    }
    return instance;
  }

  /**
   * Exchanges the expired token pair for a new one, saves it and refreshes the session. Failures
   * map to AuthException codes: 422 gives 2, 403 gives 3, 5xx gives 1, anything else -1.
   */
  private AuthToken requestToken(AuthToken expired) throws IOException, AuthException {
    Response<TokenPair> response = api.refreshSession(expired.getAccessToken(), expired.getRefreshToken()).execute();

    // A successful status with an empty body falls through to the status checks, so a bodiless 200
    // ends at -1.
    if (response.isSuccessful() && response.body() != null) {
      TokenPair pair = response.body();

      AuthToken token = new AuthToken(pair.getToken(), pair.getRefreshToken());
      tokenStore.saveTokens(token);
      sessionStore.refresh();

      return token;
    } else if (response.code() == 422) {
      throw new AuthException(2);
    } else if (response.code() == 403) {
      throw new AuthException(3);
    }

    if (response.code() >= 500) {
      throw new AuthException(1);
    }

    throw new AuthException(-1);
  }

  public static String md5(String value) {
    try {
      MessageDigest md5 = MessageDigest.getInstance("MD5");
      md5.update(value.getBytes());
      byte[] bytes = md5.digest();
      StringBuilder stringBuilder = new StringBuilder();
      for (byte b : bytes) {
        // Each byte is masked to 0..255 and left-padded to two hex digits, e.g. 0x0A gives "0a",
        // so the 16-byte digest becomes 32 characters.
        StringBuilder result = new StringBuilder(Integer.toHexString(b & 0xFF));
        while (result.length() < 2) {
          result.insert(0, "0");
        }
        stringBuilder.append(result);
      }
      return stringBuilder.toString();
    } catch (NoSuchAlgorithmException e) {
      Logger.errorWithTag(TAG, e);
      return "";
    }
  }

  private static String xorCipher(String text, String key) {
    char[] textCharArray = text.toCharArray();
    char[] keyCharArray = key.toCharArray();
    int textLength = textCharArray.length;
    int keyLength = keyCharArray.length;
    char[] result = new char[textLength];
    for (int i = 0; i < textLength; ++i) {
      // The key repeats over the text: with a 3-character key, text index 4 uses key index 1.
      result[i] = (char) (textCharArray[i] ^ keyCharArray[i % keyLength]);
    }
    return new String(result);
  }

  public String getToken(AuthToken expired) throws IOException, AuthException {
    synchronized (this) {
      // Blocking network calls run below, so a call on the main looper thread throws
      // IllegalThreadStateException.
      if (Looper.myLooper() == Looper.getMainLooper()) {
        throw new IllegalThreadStateException("Method must run in not main thread!");
      }
      AuthToken token = tokenStore.getTokens();
      if (token.getTokenExpirationStatus() != 0) {
        // Without a refresh token in the caller's expired pair, no session refresh is tried and
        // the handshake is used directly.
        if (expired.getRefreshToken() != null) {
          try {
            return requestToken(expired).getAccessToken();
          } catch (AuthException error) {
            Logger.error(this, error);
            int code = error.getCode();
            // only codes 2 and 3 fall back to a fresh token
            if (code != 2 && code != 3) {
              throw error;
            }
            return refreshTokenOrThrow();
          }
        }
        return refreshTokenOrThrow();
      } else {
        return tokenStore.getTokens().getAccessToken();
      }
    }
  }

}
