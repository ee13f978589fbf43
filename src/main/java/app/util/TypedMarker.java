package app.util;

/**
 * Aka phantom types
 */
public interface TypedMarker<Flag, Type> {
}
