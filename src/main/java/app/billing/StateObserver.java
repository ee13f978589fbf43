/*
 * Lifecycle Observer that casts each value it receives to ProductSpecifications and passes it,
 * together with the stored view model, to BillingPresenter2.onBillingStateChanged.
 */
package app.billing;

import androidx.lifecycle.Observer;
import app.billing2.ProductSpecifications;

public final class StateObserver implements Observer {
    public final BillingPresenter2 viewModel;

    public StateObserver(BillingPresenter2 billingPresenter2) {
        this.viewModel = billingPresenter2;
    }

    @Override
    public final void onChanged(Object obj) {
        BillingPresenter2.onBillingStateChanged(this.viewModel, (ProductSpecifications) obj);
    }
}
