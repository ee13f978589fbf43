/*
 * Click listener that holds a BillingActivity and one SkuSource, both fixed at construction. Each
 * click passes both, plus the clicked View, to BillingActivity.onVariantClick, so one instance
 * serves exactly one product.
 */
package app.billing;

import android.view.View;

import app.billing2.SkuSource;
import com.app.billing.ui.withvariants.BillingActivity;

public final class BillingVariantClickListener implements View.OnClickListener {
    public final BillingActivity activity;
    public final SkuSource product;

    public BillingVariantClickListener(BillingActivity billingActivity, SkuSource skuSource) {
        this.activity = billingActivity;
        this.product = skuSource;
    }

    @Override
    public final void onClick(View view) {
        BillingActivity.onVariantClick(this.activity, this.product, view);
    }
}
