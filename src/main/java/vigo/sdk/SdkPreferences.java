package vigo.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the application context for the SDK and gives the preferences where the SDK keeps its
 * configs, counters and build version.
 */
class SdkPreferences {

    private static final String PREFERENCES_NAME = "vigo_sdk_preferences";

    private final Context context;

    SdkPreferences(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
