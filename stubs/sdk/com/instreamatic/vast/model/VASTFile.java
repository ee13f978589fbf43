/*
 * Stand-in for the Instreamatic Adman SDK's VAST model (com.instreamatic.vast.model, not served here):
 * a file of an ad (a companion banner image or, through VASTMedia, a media file). Field a is its URL,
 * as the code reads it.
 */
package com.instreamatic.vast.model;

public class VASTFile {
    /** The file's URL. */
    public final String a;
    public final String type;
    public final int width;
    public final int height;

    public VASTFile(String url, String type, int width, int height) {
        this.a = url;
        this.type = type;
        this.width = width;
        this.height = height;
    }

    public boolean isImage() {
        return type != null && type.startsWith("image/");
    }
}
