/*
 * Lifecycle Observer that fixes a PurchaseState and a SkuSource at construction. Each value it
 * receives is cast to a Map and passed with both to BillingPresenter2.onProductsUpdated, so the
 * same source and product come with every update.
 */
package app.billing;

import androidx.lifecycle.Observer;
import app.billing2.PurchaseState;
import app.billing2.SkuSource;

import java.util.Map;

public final class VariantsObserver implements Observer {
    public final SkuSource product;
    public final PurchaseState source;
    public final BillingPresenter2 viewModel;

    public VariantsObserver(BillingPresenter2 billingPresenter2, PurchaseState purchaseState, SkuSource skuSource) {
        this.viewModel = billingPresenter2;
        this.source = purchaseState;
        this.product = skuSource;
    }

    @Override
    public final void onChanged(Object obj) {
        BillingPresenter2.onProductsUpdated(this.viewModel, this.source, this.product, (Map) obj);
    }
}
