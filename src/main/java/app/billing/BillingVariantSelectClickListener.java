/*
 * Click listener that holds a BillingActivity and one SkuSource, both fixed at construction. Every
 * click passes both, plus the clicked View, to BillingActivity.onVariantSelectClick, so each
 * instance is bound to exactly one product.
 */
package app.billing;

import android.view.View;

import app.billing2.SkuSource;
import com.app.billing.ui.withvariants.BillingActivity;

public final class BillingVariantSelectClickListener implements View.OnClickListener {
    public final BillingActivity activity;
    public final SkuSource product;

    public BillingVariantSelectClickListener(BillingActivity billingActivity, SkuSource skuSource) {
        this.activity = billingActivity;
        this.product = skuSource;
    }

    @Override
    public final void onClick(View view) {
        BillingActivity.onVariantSelectClick(this.activity, this.product, view);
    }
}
