/*
 * Lifecycle Observer that casts each value it receives to a List and passes it, with the stored
 * view model, to BillingPresenter2.onPurchasesChanged.
 */
package app.billing;

import androidx.lifecycle.Observer;

import java.util.List;

public final class PurchasesObserver implements Observer {
    public final BillingPresenter2 viewModel;

    public PurchasesObserver(BillingPresenter2 billingPresenter2) {
        this.viewModel = billingPresenter2;
    }

    @Override
    public final void onChanged(Object obj) {
        BillingPresenter2.onPurchasesChanged(this.viewModel, (List) obj);
    }
}
