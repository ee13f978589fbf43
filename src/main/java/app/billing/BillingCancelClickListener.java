/*
 * Click listener bound to one BillingActivity. Each click passes the activity and the clicked View
 * to BillingActivity.onCancelClick, where the handling happens.
 */
package app.billing;

import android.view.View;

import com.app.billing.ui.withvariants.BillingActivity;

public final class BillingCancelClickListener implements View.OnClickListener {
    public final BillingActivity activity;

    public BillingCancelClickListener(BillingActivity billingActivity) {
        this.activity = billingActivity;
    }

    @Override
    public final void onClick(View view) {
        BillingActivity.onCancelClick(this.activity, view);
    }
}
