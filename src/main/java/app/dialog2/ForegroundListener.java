/*
 * Single-method listener; onForeground takes no arguments and returns nothing.
 */
package app.dialog2;

public interface ForegroundListener {
    void onForeground();
}
