/*
 * Combines FeatureFlags and PermissionReader into one type with no added members.
 */
package app.notification3;

public interface PermissionStore extends FeatureFlags, PermissionReader {

}
