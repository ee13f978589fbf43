package app.links;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import kotlin.jvm.functions.Function0;

/**
 * Opens a uri in the activity that views it.
 */
public final class UriLauncher {

    private UriLauncher() {
    }

    /**
     * Starts a view of the uri; when no activity can show it, onNotFound is invoked instead.
     */
    public static void launch(Context context, Uri uri, Function0<?> onNotFound) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            onNotFound.invoke();
        }
    }
}
