/*
 * Stand-in for an internal part of the Instreamatic Adman SDK (not served here; imported as banner.*): which layout an ad is shown in.
 */
package banner;

public enum LayoutType {
    PORTRAIT, LANDSCAPE, VOICE
}
