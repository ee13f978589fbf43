/*
 * Stand-in for the image slider library (com.denzcoskun.imageslider, not served here): how a slide's
 * image is scaled into the slider.
 */
package com.denzcoskun.imageslider.constants;

public enum ScaleTypes {
    CENTER_CROP,
    CENTER_INSIDE,
    FIT
}
