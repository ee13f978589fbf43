package app.notification3;

/**
 * The foreground-streaming notice as a feature switch: on while the user lets the app show it;
 * setPermission records the user's choice.
 */
public interface FeatureFlags {
    boolean isEnabled();

    void setPermission(boolean granted);
}
