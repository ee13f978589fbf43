/*
 * Abstract base pairing an empty-by-default label with subclass-supplied name and code.
 */
package vigo.sdk;

public abstract class PlaybackMetadata {
    String label = "";

    abstract String getName();

    abstract Integer getCode();
}
