/*
 * Tints an ImageView with one color using PorterDuff SRC_IN, so the image keeps its shape while
 * its visible pixels take the given color.
 */
package app.ui.handlers;

import android.graphics.PorterDuff;
import android.widget.ImageView;

public final class ImageViewTinter {
    public static final void tint(ImageView imageView, int color) {
        applyColorFilter(imageView, color);
    }

    private static final void applyColorFilter(ImageView imageView, int color) {
        imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
