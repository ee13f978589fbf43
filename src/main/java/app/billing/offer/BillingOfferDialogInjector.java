/*
 * Declares injection of dependencies into a BillingOfferDialogActivity.
 */
package app.billing.offer;

import com.app.billing.ui.offerdialog.BillingOfferDialogActivity;

/**
 * Injector for billing
 */
public interface BillingOfferDialogInjector {

    void inject(BillingOfferDialogActivity target);
}
