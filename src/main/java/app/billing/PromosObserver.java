/*
 * Lifecycle Observer that casts each value it receives to a List and passes it, with the stored
 * view model, to BillingPresenter2.onPurchasesLoaded.
 */
package app.billing;

import androidx.lifecycle.Observer;

import java.util.List;

public final class PromosObserver implements Observer {
    public final BillingPresenter2 viewModel;

    public PromosObserver(BillingPresenter2 billingPresenter2) {
        this.viewModel = billingPresenter2;
    }

    @Override
    public final void onChanged(Object obj) {
        BillingPresenter2.onPurchasesLoaded(this.viewModel, (List) obj);
    }
}
