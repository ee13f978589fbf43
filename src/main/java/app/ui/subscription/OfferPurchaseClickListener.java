/*
 * Click listener that forwards each click and its view to BillingOfferDialogActivity's static
 * onBackupClick for the activity it was built with.
 */
package app.ui.subscription;

import android.view.View;

import com.app.billing.ui.offerdialog.BillingOfferDialogActivity;

public final class OfferPurchaseClickListener implements View.OnClickListener {
  public final BillingOfferDialogActivity activity;

  public OfferPurchaseClickListener(BillingOfferDialogActivity offerDialogActivity) {
    this.activity = offerDialogActivity;
  }

  @Override
  public final void onClick(View v) {
    BillingOfferDialogActivity.onBackupClick(activity, v);
  }
}
