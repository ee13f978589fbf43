/*
 * Click listener bound to one BillingActivity. Each click passes the activity and the clicked View
 * to BillingActivity.onPolicyClick, where the handling happens.
 */
package app.billing;

import android.view.View;

import com.app.billing.ui.withvariants.BillingActivity;

public final class BillingPolicyClickListener implements View.OnClickListener {
    public final BillingActivity activity;

    public BillingPolicyClickListener(BillingActivity billingActivity) {
        this.activity = billingActivity;
    }

    @Override
    public final void onClick(View view) {
        BillingActivity.onPolicyClick(this.activity, view);
    }
}
