/*
 * Click listener bound to one BillingActivity. Each click passes the activity and the clicked View
 * to BillingActivity.onLinkClick, where the handling happens.
 */
package app.billing;

import android.view.View;

import com.app.billing.ui.withvariants.BillingActivity;

public final class BillingLinkClickListener implements View.OnClickListener {
    public final BillingActivity activity;

    public BillingLinkClickListener(BillingActivity billingActivity) {
        this.activity = billingActivity;
    }

    @Override
    public final void onClick(View view) {
        BillingActivity.onLinkClick(this.activity, view);
    }
}
