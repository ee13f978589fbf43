package host;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.ApiStandIn;

/**
 * The README's start command: the host's part under Robolectric and no more. It starts the API
 * stand-in on a local port, points the app's API setting ({@code app.api.host}) at it, lets
 * Robolectric create the app from the manifest, launches the launcher activity (or the declared
 * component named by {@code -Dstart.component}, with {@code -Dstart.action}, {@code -Dstart.data}
 * and {@code -Dstart.extras=key=value,...}), follows the activities that it opens and prints what the
 * screen on top shows.
 * Surefire leaves it out of the test run; {@code -Dtest=Start} runs it.
 */
@RunWith(HostRunner.class)
public class Start {

    private static final ApiStandIn SERVER = ApiStandIn.shared();

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        System.out.println("app: " + context.getClass().getName() + ", API stand-in at " + SERVER.rootUrl());
        bindMediaBrowserServices(context);
        Intent intent = intent(context);
        PackageManager pm = context.getPackageManager();
        ComponentName component = intent.getComponent();
        if (isDeclared(() -> pm.getServiceInfo(component, 0))) {
            context.startService(intent);
            idle();
            System.out.println("service started: " + component.getClassName());
        } else if (isDeclared(() -> pm.getReceiverInfo(component, 0))) {
            context.sendBroadcast(intent);
            idle();
            System.out.println("broadcast handled: " + component.getClassName());
        } else {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            activity = Screen.follow(activity); // the activities it opens, as the device shows them: the one on top
            System.out.println("screen: " + activity.getClass().getName() + " \"" + activity.getTitle() + "\"");
            print(activity.getWindow().getDecorView(), 1);
        }
        System.out.println("requests: " + SERVER.requests());
    }

    private static Intent intent(Context context) {
        String name = System.getProperty("start.component", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (intent == null) throw new IllegalStateException("the manifest declares no launcher activity");
        } else {
            intent = new Intent().setClassName(context, name);
        }
        String action = System.getProperty("start.action", "");
        if (!action.isEmpty()) intent.setAction(action);
        String data = System.getProperty("start.data", "");
        if (!data.isEmpty()) intent.setData(Uri.parse(data));
        for (String pair : System.getProperty("start.extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return intent;
    }

    /**
     * Android binds a declared media-browser service when a client connects; Robolectric does so
     * only for a binder it is given: create each such service and hand over its own binder.
     */
    public static void bindMediaBrowserServices(Context context) {
        try {
            SessionRouting.install();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        Intent query = new Intent("android.media.browse.MediaBrowserService");
        for (ResolveInfo info : context.getPackageManager().queryIntentServices(query, 0)) {
            ComponentName name = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
            Intent bind = new Intent(query).setComponent(name);
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(name.getClassName());
                Service service = Robolectric.buildService(type, bind).create().get();
                Shadows.shadowOf((Application) context.getApplicationContext())
                        .setComponentNameAndServiceForBindServiceForIntent(bind, name, service.onBind(bind));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private interface Lookup { Object get() throws PackageManager.NameNotFoundException; }

    private static boolean isDeclared(Lookup lookup) {
        try {
            return lookup.get() != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Runs what the app posted to the main thread, and its delayed work up to now. */
    private static void idle() throws InterruptedException {
        // background work (network, database) posts its results back to the main thread
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
    }

    private static void print(View view, int depth) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) System.out.println("  ".repeat(depth) + text);
            else if (hint != null && hint.length() > 0) System.out.println("  ".repeat(depth) + "[" + hint + "]");
        } else if (view.getContentDescription() != null) {
            System.out.println("  ".repeat(depth) + "(" + view.getContentDescription() + ")");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), depth + 1);
        }
    }
}
