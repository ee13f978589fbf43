/*
 * Puts a proxy in front of the media-session system service so that sessions the app creates are
 * wrapped, and their controllers are answered here. install places the manager proxy both in
 * Robolectric's service registry and in the application's existing manager. Each createSession
 * result is wrapped by session(), which keeps that session's listeners, queue and last set values,
 * and hands out one controller proxy built by controller(). Session calls update that shared state
 * and still reach the original session, while controller commands become calls on the session's
 * callback by name. Sessions created before install are not wrapped.
 */
package host;

import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Process;
import android.os.ServiceManager;

import org.robolectric.shadows.ShadowServiceManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.Map;

/**
 * Android's part that Robolectric leaves out: the system's media-session service hands a media
 * controller's commands (play from a media id, pause, next, seek, media keys...) to the session's
 * callback, as on a device. Everything else goes to Robolectric's own stand-in of the service.
 * Start.bindMediaBrowserServices installs it before it creates the app's services.
 */
public final class SessionRouting {

    /**
     * Controller calls whose callback method is not "on" plus the capitalized call name.
     */
    private static final Map<String, String> RENAMED = new HashMap<>();

    static {
        RENAMED.put("sendCommand", "onCommand");
        RENAMED.put("sendCustomAction", "onCustomAction");
        RENAMED.put("skipToQueueItem", "onSkipToTrack");
        RENAMED.put("sendMediaButton", "onMediaButtonFromController");
    }

    private SessionRouting() {}

    /**
     * The framework's own media controller, in place of Robolectric's, which keeps its metadata and
     * callbacks to itself: a controller reads the session through the routed service, as on a device.
     */
    @org.robolectric.annotation.Implements(android.media.session.MediaController.class)
    public static class RealController {}

    /** The app the routing was installed for: once per app (each test has its own). */
    private static Object installedFor;

    public static void install() throws Exception {
        // The same application object means this test already routed the service; a new
        // application gets a fresh proxy.
        if (installedFor == org.robolectric.RuntimeEnvironment.getApplication()) return;
        installedFor = org.robolectric.RuntimeEnvironment.getApplication();
        Class<?> managerType = Class.forName("android.media.session.ISessionManager");
        IBinder binder = ServiceManager.getService("media_session");
        // The original manager over the registered binder; every manager call still runs on it
        // through call().
        Object original = Class.forName("android.media.session.ISessionManager$Stub")
                .getMethod("asInterface", IBinder.class).invoke(null, binder);
        Object manager = Proxy.newProxyInstance(managerType.getClassLoader(), new Class<?>[] {managerType},
                (proxy, method, args) -> {
                    Object result = call(original, method, args);
                    // The real session is wrapped; its callback is found by type among the
                    // arguments, and the last match wins.
                    if (method.getName().equals("createSession")) {
                        Object callback = null;
                        for (Object arg : args) {
                            if (arg != null && method.getParameterTypes().length > 0
                                    && Class.forName("android.media.session.ISessionCallback").isInstance(arg)) callback = arg;
                        }
                        return session(result, callback);
                    }
                    return result;
                });
        @SuppressWarnings("unchecked")
        Class<? extends IInterface> type = (Class<? extends IInterface>) managerType;
        ShadowServiceManager.addBinderService("media_session", type, (IInterface) manager);
        // a manager the app's context made before now holds the old service
        Object made = org.robolectric.RuntimeEnvironment.getApplication().getSystemService("media_session");
        // The manager the context already made keeps its own service reference, so mService is
        // overwritten by reflection.
        java.lang.reflect.Field service = made.getClass().getDeclaredField("mService");
        service.setAccessible(true);
        service.set(made, manager);
    }

    /**
     * The lists and map below belong to this one session and are shared by its session proxy and
     * its controller proxy.
     */
    private static Object session(Object original, Object callback) throws ClassNotFoundException {
        Class<?> sessionType = Class.forName("android.media.session.ISession");
        List<Object> listeners = new CopyOnWriteArrayList<>();
        List<Object> queue = new CopyOnWriteArrayList<>();
        // Last value of each setX call, keyed by the getter name: setMetadata(m) is stored under
        // getMetadata.
        Map<String, Object> set = new java.util.concurrent.ConcurrentHashMap<>();
        Object controller = controller(callback, listeners, queue, set);
        // the session sends its queue through a list binder, which the controllers read back
        Class<?> queueItem = Class.forName("android.media.session.MediaSession$QueueItem");
        // Replaces the whole queue on each push, so the controller sees only the latest list.
        java.util.function.Consumer<List<Object>> receive = items -> {
            queue.clear();
            queue.addAll(items);
        };
        return Proxy.newProxyInstance(sessionType.getClassLoader(), new Class<?>[] {sessionType},
                (proxy, method, args) -> {
                    String name = method.getName();
                    // Answered here rather than by the original session, so every controller of
                    // this session is this one proxy.
                    if (name.equals("getController")) return controller;
                    if (name.equals("getBinderForSetQueue")) {
                        return Class.forName("android.media.session.ParcelableListBinder")
                                .getConstructor(Class.class, java.util.function.Consumer.class).newInstance(queueItem, receive);
                    }
                    // what the session sets (metadata, state, launch intent...) its controllers read back
                    if (name.startsWith("set") && args != null && args.length > 0) {
                        // A null argument removes the key, because ConcurrentHashMap rejects null
                        // values.
                        if (args[0] == null) set.remove("get" + name.substring(3)); else set.put("get" + name.substring(3), args[0]);
                    }
                    // and it reaches their callbacks
                    if (name.equals("setMetadata")) notify(listeners, "onMetadataChanged", args[0]);
                    if (name.equals("setPlaybackState")) notify(listeners, "onPlaybackStateChanged", args[0]);
                    if (name.equals("sendEvent")) notify(listeners, "onEvent", args[0], args[1]);
                    // Every call except the two answered above still reaches the original session,
                    // including the set calls just recorded.
                    return call(original, method, args);
                });
    }

    /**
     * Calls every public method with this name and argument count on each listener;
     * CopyOnWriteArrayList iterates a snapshot, so registering or unregistering during a notify
     * does not disturb the loop.
     */
    private static void notify(List<Object> listeners, String name, Object... args) throws Exception {
        for (Object listener : listeners) {
            for (Method m : listener.getClass().getMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length) m.invoke(listener, args);
            }
        }
    }

    private static Object controller(Object callback, List<Object> listeners, List<Object> queue, Map<String, Object> set) throws ClassNotFoundException {
        Class<?> controllerType = Class.forName("android.media.session.ISessionController");
        IBinder binder = new android.os.Binder();
        return Proxy.newProxyInstance(controllerType.getClassLoader(), new Class<?>[] {controllerType},
                (proxy, method, args) -> {
                    String name = method.getName();
                    if (name.equals("asBinder")) return binder;
                    // The proxy has no object behind it, so equals and hashCode go by identity.
                    if (method.getDeclaringClass() == Object.class) {
                        return name.equals("equals") ? proxy == args[0] : name.equals("hashCode") ? System.identityHashCode(proxy) : "SessionController";
                    }
                    // Copies the queue, so the slice stays the same if the session later pushes a
                    // new list.
                    if (name.equals("getQueue")) {
                        return Class.forName("android.content.pm.ParceledListSlice").getConstructor(List.class).newInstance(new java.util.ArrayList<>(queue));
                    }
                    // A stored value is returned only if it fits the return type; primitive return
                    // types never match, since isInstance is false for primitive classes.
                    if (method.getReturnType().isInstance(set.get(name))) return set.get(name);
                    // A listener is the second argument on register but the first on unregister;
                    // both calls return null.
                    if (name.equals("registerCallback")) return listeners.add(args[1]) ? null : null;
                    if (name.equals("unregisterCallback")) return listeners.remove(args[0]) ? null : null;
                    // pause becomes onPause and playFromMediaId becomes onPlayFromMediaId, unless
                    // RENAMED lists the call.
                    String target = RENAMED.getOrDefault(name, "on" + Character.toUpperCase(name.charAt(0)) + name.substring(1));
                    int count = args == null ? 0 : args.length;
                    // The callback method takes two more parameters than the call: the first
                    // argument stays first, then this process's pid and uid, then the rest. For
                    // playFromMediaId(a, id, extras), count is 3, and onPlayFromMediaId(a, pid,
                    // uid, id, extras) is invoked with five parameters.
                    for (Method m : callback.getClass().getMethods()) {
                        if (!m.getName().equals(target) || m.getParameterCount() != count + 2) continue;
                        Object[] forwarded = new Object[count + 2];
                        forwarded[0] = args[0];
                        forwarded[1] = Process.myPid();
                        forwarded[2] = Process.myUid();
                        for (int i = 1; i < count; i++) forwarded[i + 2] = args[i];
                        // The key event from the second argument is handed on in that same slot,
                        // wrapped in an ACTION_MEDIA_BUTTON intent.
                        if (name.equals("sendMediaButton")) {
                            forwarded[3] = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, (android.os.Parcelable) args[1]);
                        }
                        m.invoke(callback, forwarded);
                        // Only the first matching method runs; a boolean call then reports true.
                        return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                    }
                    // With no match, primitive return types get zero or false, because a proxy
                    // that returns null for a primitive throws NullPointerException.
                    Class<?> r = method.getReturnType();
                    if (r == boolean.class) return false;
                    if (r == int.class) return 0;
                    if (r == long.class) return 0L;
                    if (r == float.class) return 0f;
                    return null;
                });
    }

    private static Object call(Object target, Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // Rethrows the callee's own exception, so the proxy's caller sees it instead of the
            // reflective wrapper.
            throw e.getCause();
        }
    }
}
