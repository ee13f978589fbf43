/*
 * Keeps one typed value in private SharedPreferences, stored under a single key as encrypted JSON,
 * and holds an in-memory copy. The constructor loads and decodes the stored entry at once. After
 * that, get returns only the cached copy, while put updates the cache and then writes the
 * encrypted JSON.
 */
package secure;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import app.crypto.StringCipher2;
import app.resources.Logger;

public class EncryptedPreferenceStore<T> {

    private static final String TAG = "b";
    private final String key;
    private final Class<T> type;
    private final SharedPreferences prefs;
    private StringCipher2 crypto;
    private final Gson gson;
    private T value;

    public EncryptedPreferenceStore(Context c, StringCipher2 cipher, String file, String key, Class<T> valueType, Gson g) {
        this.prefs = c.getSharedPreferences(file, Context.MODE_PRIVATE);
        this.crypto = cipher;
        this.key = key;
        this.gson = g;
        this.type = valueType;
        loadFromPrefs();
    }

    private void loadFromPrefs() {
        String rawValue = prefs.getString(this.key, null);

        if (rawValue != null) {
            String decryptedValue = crypto.decrypt(rawValue);

            // A value that fails to decrypt or to parse is removed from storage and the cache is
            // left null, so the next load starts empty.
            if (decryptedValue == null) {
                Logger.log(TAG, "decryption error of value " + rawValue);
                clear();
            } else {
                try {
                    value = gson.fromJson(decryptedValue, type);
                } catch (Exception e) {
                    Logger.logError(TAG, "deserialization error", e);
                    clear();
                }
            }

        } else {
            value = null;
        }
    }

    public void clear() {
        this.prefs.edit().remove(this.key).apply();
        this.value = null;
    }

    public T get() {
        return value;
    }

    public void put(T value) {
        // The cache is updated even when encryption returns null; in that case the stored entry
        // stays as it was.
        this.value = value;
        String serializedValue = gson.toJson(value);
        String encryptedValue = crypto.encrypt(serializedValue);

        if (encryptedValue != null) {
            this.prefs.edit().putString(this.key, encryptedValue).apply();
        }
    }
}
