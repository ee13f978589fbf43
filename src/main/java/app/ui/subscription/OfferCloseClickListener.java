/*
 * Click listener that forwards each click and its view to BillingOfferDialogActivity's static
 * onUnsubscribeClick for the activity it was built with.
 */
package app.ui.subscription;

import android.view.View;

import com.app.billing.ui.offerdialog.BillingOfferDialogActivity;

public final class OfferCloseClickListener implements View.OnClickListener {
  public final BillingOfferDialogActivity activity;

  public OfferCloseClickListener(BillingOfferDialogActivity offerDialogActivity) {
    this.activity = offerDialogActivity;
  }

  @Override
  public final void onClick(View v) {
    BillingOfferDialogActivity.onUnsubscribeClick(activity, v);
  }
}
