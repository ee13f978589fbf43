/*
 * Holds the feedback screen's view ids, taken from the app's generated R.id class, as constants of
 * the SDK package; the private constructor keeps the class from being instantiated.
 */
package vigo.sdk;

import solnoto.net.huawei.R;

/**
 * The ids of the feedback screen's views (res/layout/vigo_*.xml).
 */
public final class ViewIds {
    /**
     * Each constant is the id generated for the app build this file compiles against, so renaming
     * a view id in a layout means renaming the matching R.id reference here.
     */
    public static final int bodyLayout = R.id.bodyLayout;
    public static final int questionText = R.id.questionText;
    public static final int fragmentContainer = R.id.fragmentContainer;
    public static final int sendButton = R.id.sendButton;
    public static final int closeButton = R.id.closeButton;
    public static final int imageSide = R.id.imageSide;
    public static final int contentSide = R.id.contentSide;
    public static final int rateLayout = R.id.rateLayout;
    public static final int ratingBar = R.id.ratingBar;
    public static final int lowRateLabel = R.id.lowRateLabel;
    public static final int highRateLabel = R.id.highRateLabel;
    public static final int answersContainer = R.id.answersContainer;
    public static final int locationText = R.id.locationText;
    public static final int feedbackInputLayout = R.id.feedbackInputLayout;
    public static final int feedbackInput = R.id.feedbackInput;

    private ViewIds() {
    }
}
