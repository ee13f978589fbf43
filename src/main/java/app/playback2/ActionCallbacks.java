package app.playback2;

/**
 * Pair each registerCallback with an unregisterCallback for the same action.
 */
public interface ActionCallbacks {
    void registerCallback(kotlin.jvm.functions.Function0<kotlin.Unit> action);

    void unregisterCallback(kotlin.jvm.functions.Function0<kotlin.Unit> action);
}
