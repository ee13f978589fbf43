package vigo.sdk;

import solnoto.net.huawei.R;

/**
 * The feedback screen's colours.
 */
public final class ColorIds {
    public static final int textDark = R.color.vigo_text_dark;

    private ColorIds() {
    }
}
