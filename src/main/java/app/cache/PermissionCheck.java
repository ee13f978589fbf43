/*
 * Contract that reports whether a permission flag is enabled.
 */
package app.cache;

public interface PermissionCheck {
    boolean isEnabled();
}
