/*
 * Exposes an integer type code that lets callers tell implementing items apart.
 */
package app.playlist5;

public interface TypedItem {
    int getType();
}
