/*
 * Click listener bound to one BillingActivity. Each click passes the activity and the clicked View
 * to BillingActivity.onPayClick, where the handling happens.
 */
package app.billing;

import android.view.View;

import com.app.billing.ui.withvariants.BillingActivity;

public final class BillingPayClickListener implements View.OnClickListener {
    public final BillingActivity activity;

    public BillingPayClickListener(BillingActivity billingActivity) {
        this.activity = billingActivity;
    }

    @Override
    public final void onClick(View view) {
        BillingActivity.onPayClick(this.activity, view);
    }
}
