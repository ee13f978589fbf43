package host;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests share: opening a screen as the app is started, waiting for its work, reading it. */
public final class Screen {

    private Screen() {}

    /** Opens an activity of the app, with the app's media-browser service bound as Android binds it. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        Context context = RuntimeEnvironment.getApplication();
        Start.bindMediaBrowserServices(context);
        if (intent == null) intent = new Intent(context, type);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The screen on top once the activities of the app that this one opens are opened in turn, as the
     * device shows them: each goes on top of the one that opened it, and one that finishes leaves.
     */
    public static Activity follow(Activity activity) {
        Application app = RuntimeEnvironment.getApplication();
        List<Activity> shown = new ArrayList<>();
        shown.add(activity);
        // an opened activity's own work (a link resolved, a page loaded) may open the next one: 2 s of quiet end it
        for (int quiet = 0; quiet < 20 && shown.size() < 10; quiet++) {
            ShadowLooper.idleMainLooper();
            Intent next = Shadows.shadowOf(app).getNextStartedActivity();
            ResolveInfo info = next == null ? null : app.getPackageManager().resolveActivity(next, 0);
            if (info != null && app.getPackageName().equals(info.activityInfo.packageName)) {
                try {
                    shown.add(open(Class.forName(info.activityInfo.name).asSubclass(Activity.class), next));
                    quiet = 0;
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            } else if (next == null) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        for (int i = shown.size() - 1; i >= 0; i--) if (!shown.get(i).isFinishing()) return shown.get(i);
        return activity;
    }

    /**
     * Runs the main thread's posted work until the condition holds (background work posts back), for
     * up to 30 s: a loaded machine runs the app's background work slowly.
     */
    public static boolean idleUntil(BooleanSupplier condition) {
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        ShadowLooper.idleMainLooper();
        return condition.getAsBoolean();
    }

    /** The first view of this type under root, at any depth, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts (or hints) of the views shown on the activity's window. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void texts(View view, List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            out.add(String.valueOf(text.getText().length() > 0 ? text.getText() : text.getHint()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
