/*
 * Stand-in for the image slider library (com.denzcoskun.imageslider, not served here): one slide, the
 * URL of its image.
 */
package com.denzcoskun.imageslider.models;

public class SlideModel {
    private final String imageUrl;

    public SlideModel(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
