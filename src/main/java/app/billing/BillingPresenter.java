/*
 * Presenter contract for the billing screen, typed to BillingView through SubscriptionPresenter,
 * that receives buy, subscribe, variant and retry events. DefaultImpls holds the Kotlin
 * default-argument bridge for onSubscribeButtonClicked.
 */
package app.billing;

import app.billing.period.BillingPeriod;
import app.billing2.SkuSource;
import app.ui.base.SubscriptionPresenter;

public interface BillingPresenter extends SubscriptionPresenter<BillingView> {
    void onBuyClicked(SkuSource product);

    void onSubscribeButtonClicked(BillingPeriod period);

    void onVariantSelected(SkuSource product);

    void onRetry();

    final class DefaultImpls {
        public static void onSubscribeButtonClicked(BillingPresenter obj, BillingPeriod period, int mask, Object obj2) {
            // A non-null trailing argument marks a super call, which this bridge rejects.
            if (obj2 != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onSubscribeButtonClicked");
            }
            // Bit 0 of mask means period was omitted. For example, mask 1 calls
            // onSubscribeButtonClicked(null), and mask 0 passes the caller's period unchanged.
            if ((mask & 1) != 0) {
                period = (BillingPeriod) null;
            }
            obj.onSubscribeButtonClicked(period);
        }
    }
}
