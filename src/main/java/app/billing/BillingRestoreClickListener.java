/*
 * Click listener tied to a single BillingActivity. Every click sends that activity and the clicked
 * View on to BillingActivity.onRestoreClick, which does the work.
 */
package app.billing;

import android.view.View;

import com.app.billing.ui.withvariants.BillingActivity;

public final class BillingRestoreClickListener implements View.OnClickListener {
    public final BillingActivity activity;

    public BillingRestoreClickListener(BillingActivity billingActivity) {
        this.activity = billingActivity;
    }

    @Override
    public final void onClick(View view) {
        BillingActivity.onRestoreClick(this.activity, view);
    }
}
