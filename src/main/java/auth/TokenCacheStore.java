/*
 * Process-wide encrypted preference store holding one AuthToken, created lazily from the
 * application object reached through the first Context passed in.
 */
package auth;

import android.content.Context;

import com.google.gson.GsonBuilder;

import app.auth4.AuthToken;
import app.common.ContextExtensionsKt;
import app.crypto.StringCipher2;
import secure.EncryptedPreferenceStore;

public class TokenCacheStore extends EncryptedPreferenceStore<AuthToken> {

    private static volatile TokenCacheStore instance;

    private TokenCacheStore(Context context, StringCipher2 crypto) {
        super(
                context,
                crypto,
                "solnoto.net.huawei.token_cache_preferences",
                "token_key",
                AuthToken.class,
                new GsonBuilder().serializeNulls().create()
        );
    }

    public static TokenCacheStore getInstance(Context context) {
        // Double-checked locking on the volatile field keeps concurrent first calls from creating
        // two stores.
        if (instance == null) {
            synchronized (TokenCacheStore.class) {
                if (instance == null) {
                    // Only the first caller's context is used, and the cipher is the app's
                    // getLocationHolder; later contexts are ignored.
                    instance = new TokenCacheStore(context, ContextExtensionsKt.appFromContext(context).getLocationHolder());
                }
            }
        }
        return instance;
    }
}
