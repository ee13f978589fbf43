/*
 * Stand-in for the Instreamatic Adman SDK's VAST model (not served here): a MediaFile of a linear ad,
 * with the id that response values name it by.
 */
package com.instreamatic.vast.model;

public class VASTMedia extends VASTFile {
    public final String id;
    public final int bitrate;

    public VASTMedia(String id, String url, String type, int width, int height, int bitrate) {
        super(url, type, width, height);
        this.id = id;
        this.bitrate = bitrate;
    }

    public boolean isVideo() {
        return type != null && type.startsWith("video/");
    }

    public boolean isStream() {
        return type != null && type.toLowerCase().contains("mpegurl");
    }

    /** "portrait" when taller than wide, "landscape" otherwise; null for a file without a size. */
    public String orientation() {
        if (width <= 0 || height <= 0) {
            return null;
        }
        return height > width ? "portrait" : "landscape";
    }
}
