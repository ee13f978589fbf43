/*
 * Names the feedback screen's layout resource ids. The activity and the check box each come in a
 * light and a dark variant, next to the feedback, location and rating fragments and the answer
 * selection list.
 */
package vigo.sdk;

import solnoto.net.huawei.R;

/**
 * The feedback screen's layouts.
 */
public final class LayoutIds {
    public static final int feedbackActivity = R.layout.vigo_feedback_activity;
    public static final int feedbackActivityDark = R.layout.vigo_feedback_activity_dark;
    public static final int feedbackFragment = R.layout.vigo_feedback_fragment;
    public static final int locationFragment = R.layout.vigo_location_fragment;
    public static final int ratingFragment = R.layout.vigo_rating_fragment;
    public static final int selectAnswers = R.layout.vigo_select_answers;
    public static final int checkBox = R.layout.vigo_check_box;
    public static final int checkBoxDark = R.layout.vigo_check_box_dark;

    private LayoutIds() {
    }
}
