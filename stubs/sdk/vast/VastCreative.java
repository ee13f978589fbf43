/*
 * Stand-in for an internal part of the Instreamatic Adman SDK (not served here; imported as vast.VastCreative): picks, for the device, the files of the current ad: the media
 * to play and the companion banner to show.
 */
package vast;

import android.content.Context;
import android.util.DisplayMetrics;

import com.instreamatic.vast.model.VASTFile;
import com.instreamatic.vast.model.VASTInline;
import com.instreamatic.vast.model.VASTMedia;

import java.util.List;

public class VastCreative {
    private final VASTInline ad;
    private final int screenWidth;

    public VastCreative(Context context, VASTInline ad) {
        this.ad = ad;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        this.screenWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * The media file with this id (any id when null) and orientation (any when null): the first
     * audio file when there is one and no orientation is asked, else the first match.
     */
    public VASTMedia findMedia(String id, String orientation) {
        VASTMedia match = null;
        for (VASTMedia media : ad.mediaFiles) {
            if (id != null && !id.equals(media.id)) {
                continue;
            }
            if (orientation != null && !orientation.equals(media.orientation())) {
                continue;
            }
            if (orientation == null && !media.isVideo()) {
                return media;
            }
            if (match == null) {
                match = media;
            }
        }
        return match;
    }

    /**
     * The banner image to show: the widest that fits the screen's short side, else the narrowest;
     * null when none of the files is an image.
     */
    public VASTFile findFile(List<VASTFile> files) {
        VASTFile fitting = null;
        VASTFile narrowest = null;
        for (VASTFile file : files) {
            if (!file.isImage()) {
                continue;
            }
            if (file.width <= screenWidth && (fitting == null || file.width > fitting.width)) {
                fitting = file;
            }
            if (narrowest == null || file.width < narrowest.width) {
                narrowest = file;
            }
        }
        return fitting != null ? fitting : narrowest;
    }
}
