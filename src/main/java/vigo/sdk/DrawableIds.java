/*
 * Names the light and dark check mark drawable ids for the feedback screen.
 */
package vigo.sdk;

import solnoto.net.huawei.R;

/**
 * The feedback screen's drawables.
 */
public final class DrawableIds {
    public static final int checkLight = R.drawable.vigo_check_light;
    public static final int checkDark = R.drawable.vigo_check_dark;

    private DrawableIds() {
    }
}
