/*
 * Contract for registering and unregistering ActivityScreen instances.
 */
package app.ad.presenter;

public interface ScreenRegistry {
    void register(ActivityScreen activityScreen);

    void unregister(ActivityScreen activityScreen);
}
