package app.playback2;

/**
 * Pair each registerCallback with an unregisterCallback for the same action.
 */
public interface ActionCallbacks {
    void registerCallback(km.a_2<yl.u_2> action);

    void unregisterCallback(km.a_2<yl.u_2> action);
}
