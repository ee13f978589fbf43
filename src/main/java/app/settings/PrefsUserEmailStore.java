/*
 * Stores the user email in SharedPreferences under the key user_email.
 */
package app.settings;

import android.content.SharedPreferences;

public class PrefsUserEmailStore implements UserEmailStore {
    private final SharedPreferences preferences;

    public PrefsUserEmailStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * apply updates the in-memory value at once and writes to disk in the background; a null email
     * removes the key.
     */
    @Override
    public void saveUserEmail(String email) {
        preferences.edit().putString("user_email", email).apply();
    }

    /**
     * Returns an empty string when nothing is stored, including after a null was saved.
     */
    @Override
    public String getUserEmail() {
        return preferences.getString("user_email", "");
    }
}
