/*
 * Two named HTTP engine choices, DEFAULT and OKHTTP3, for picking a transport.
 */
package transport;

public enum HttpEngine {
    DEFAULT,
    OKHTTP3
}
