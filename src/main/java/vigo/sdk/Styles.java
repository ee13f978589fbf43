package vigo.sdk;

import solnoto.net.huawei.R;

/**
 * The feedback screen's themes.
 */
public final class Styles {
    public static final int gamingTheme = R.style.VigoGamingTheme;

    private Styles() {
    }
}
