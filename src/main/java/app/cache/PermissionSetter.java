/*
 * Contract for recording whether explicit permission was granted.
 */
package app.cache;

public interface PermissionSetter {
    void setExplicitPermission(boolean permitted);
}
