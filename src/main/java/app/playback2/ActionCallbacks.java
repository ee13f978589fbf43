package app.playback2;

/**
 * Holds a skip back until ads allow it; the action carries the skip on.
 */
public interface ActionCallbacks {
    void handleSkipToNext(kotlin.jvm.functions.Function0<kotlin.Unit> action);

    void handleSkipToPrevious(kotlin.jvm.functions.Function0<kotlin.Unit> action);
}
