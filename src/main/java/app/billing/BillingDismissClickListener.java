/*
 * Click listener tied to a single BillingActivity. Every click sends that activity and the clicked
 * View on to BillingActivity.onDismissClick, which does the work.
 */
package app.billing;

import android.view.View;

import com.app.billing.ui.withvariants.BillingActivity;

public final class BillingDismissClickListener implements View.OnClickListener {
    public final BillingActivity activity;

    public BillingDismissClickListener(BillingActivity billingActivity) {
        this.activity = billingActivity;
    }

    @Override
    public final void onClick(View view) {
        BillingActivity.onDismissClick(this.activity, view);
    }
}
