/*
 * Combines setting and reading the explicit permission flag.
 */
package app.cache;

public interface PermissionPreference extends PermissionSetter, PermissionCheck {
}
