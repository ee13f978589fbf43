/*
 * Stand-in for an internal part of the Instreamatic Adman SDK (not served here; imported as intents.IntentLauncher): starts the intents of an ad from the activity that shows
 * it when there is one (set by the host), else leaves them to the host's context.
 */
package intents;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

public class IntentLauncher {
    private final Context hostContext;
    private WeakReference<Activity> activity = new WeakReference<>(null);

    public IntentLauncher(Context hostContext) {
        this.hostContext = hostContext;
    }

    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public boolean canOpenDirectly() {
        Activity current = activity.get();
        return current != null && !current.isFinishing();
    }

    public void open(Intent intent) {
        Activity current = activity.get();
        if (current != null) {
            current.startActivity(intent);
        }
    }

    public Context getHostContext() {
        return hostContext;
    }
}
