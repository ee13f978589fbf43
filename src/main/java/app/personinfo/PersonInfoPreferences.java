/*
 * Process-wide encrypted store for one ContentHolder, built on EncryptedPreferenceStore with a
 * fixed file name and key prefix. Its Gson uses PersonInfoDeserializer for PersonInfo and writes
 * nulls. getInstance creates it lazily, using the cipher held by the app object.
 */
package app.personinfo;

import android.content.Context;

import app.common.ContextExtensionsKt;
import app.content.ContentHolder;
import app.content.PersonInfo;
import app.crypto.StringCipher2;
import com.app.authorization.personinfo.data.PersonInfoDeserializer;
import com.google.gson.GsonBuilder;
import secure.EncryptedPreferenceStore;

public class PersonInfoPreferences extends EncryptedPreferenceStore<ContentHolder> {
    private static final String PREFERENCE_NAME = "com.example.music.person_info_preferences";
    private static final String CRYPT_PREFIX_KEY = "person_info_key";
    /**
     * volatile so that a thread which sees a non-null instance in the unlocked check also sees it
     * fully constructed.
     */
    private static volatile PersonInfoPreferences instance;

    private PersonInfoPreferences(Context context, StringCipher2 crypto) {
        super(
                context,
                crypto,
                PREFERENCE_NAME,
                CRYPT_PREFIX_KEY,
                ContentHolder.class,
                new GsonBuilder()
                        .registerTypeAdapter(PersonInfo.class, new PersonInfoDeserializer())
                        .serializeNulls()
                        .create()
        );
    }

    public static PersonInfoPreferences getInstance(Context context) {
        if (instance == null) {
            synchronized (PersonInfoPreferences.class) {
                // The second check, made inside the lock, stops two threads that both saw null
                // from building two stores.
                if (instance == null) {
                    // Only the first caller's context is used. Later calls return the existing
                    // instance whatever context they pass.
                    StringCipher2 crypto = ContextExtensionsKt.getApp(context).getLocationHolder();
                    instance = new PersonInfoPreferences(context, crypto);
                }
            }
        }
        return instance;
    }
}
