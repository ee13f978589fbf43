/*
 * Gathers the feedback screen's dimension resource ids, namely the gaming dialog width and the
 * rating and selection paddings, under short names.
 */
package vigo.sdk;

import solnoto.net.huawei.R;

/**
 * The feedback screen's sizes.
 */
public final class Dimens {
    public static final int gamingDialogWidth = R.dimen.vigo_gaming_dialog_width;
    public static final int rateTopPadding = R.dimen.vigo_rate_top_padding;
    public static final int rateBottomPadding = R.dimen.vigo_rate_bottom_padding;
    public static final int selectTopPadding = R.dimen.vigo_select_top_padding;
    public static final int selectBottomPadding = R.dimen.vigo_select_bottom_padding;

    private Dimens() {
    }
}
