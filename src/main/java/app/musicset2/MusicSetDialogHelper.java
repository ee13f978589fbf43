/*
 * Static helper that hands a ShareHelper to a MusicSetDetailFragment through setShare.
 */
package app.musicset2;

import app.share.ShareHelper;

public final class MusicSetDialogHelper {
    public static void bindDialog(MusicSetDetailFragment musicSetDetailFragment, ShareHelper shareHelper) {
        musicSetDetailFragment.setShare(shareHelper);
    }
}
