/*
 * Static helpers that inject dependencies into a BillingOfferDialogActivity. One hands it an
 * AnalyticsLogger through setLogger, and the other hands it an OfferPresenter through
 * setPresenter.
 */
package app.ui.subscription;

import app.analytics.AnalyticsLogger;

import com.app.billing.ui.offerdialog.BillingOfferDialogActivity;

public final class OfferPresenterActions {
  public static void showUnsubscribeScreen(BillingOfferDialogActivity offerDialogActivity, AnalyticsLogger analyticsLogger) {
    offerDialogActivity.setLogger(analyticsLogger);
  }

  public static void showPresenterScreen(BillingOfferDialogActivity offerDialogActivity, OfferPresenter offerPresenter) {
    offerDialogActivity.setPresenter(offerPresenter);
  }
}
