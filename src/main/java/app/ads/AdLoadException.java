/*
 * A checked throwable that carries only a message and adds no other state or behaviour.
 */
package app.ads;

public final class AdLoadException extends Throwable {
    public AdLoadException(String message) {
        super(message);
    }
}
