/*
 * Names the feedback screen's string resource ids: the send and close buttons, the finish title,
 * and the location request's title with its allow and deny buttons.
 */
package vigo.sdk;

import solnoto.net.huawei.R;

/**
 * The feedback screen's texts.
 */
public final class Strings {
    public static final int send = R.string.vigo_send;
    public static final int close = R.string.vigo_close;
    public static final int finishTitle = R.string.vigo_finish_title;
    public static final int locationTitle = R.string.vigo_location_title;
    public static final int locationAllow = R.string.vigo_location_allow;
    public static final int locationDeny = R.string.vigo_location_deny;

    private Strings() {
    }
}
