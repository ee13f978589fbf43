/*
 * Stand-in for an internal part of the Instreamatic Adman SDK (not served here; imported as event.*): the mark of a listener of Adman events.
 */
package event;

public interface EventListener {
}
