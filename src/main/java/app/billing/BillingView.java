/*
 * View contract for the billing screen. It is also a LifecycleOwner, so lifecycle-aware observers
 * can be tied to it, and it exposes its Activity. Its remaining calls show loading, products,
 * variants, promos and purchase results.
 */
package app.billing;

import android.app.Activity;

import app.billing.period.SubscriptionData;
import app.billing2.SkuSource;
import app.billing2.UserGeo;
import app.common.Resource;
import app.mvp.BaseView;

import java.util.List;

public interface BillingView extends BaseView, androidx.lifecycle.LifecycleOwner {
    void showProduct(SkuSource product);

    void showPurchaseResult(Resource<UserGeo> result, SkuSource product);

    void showPromos(List<SubscriptionData> promos);

    void showSubscription(SkuSource subscription);

    Activity getActivity();

    void hideLoading();

    void showVariant(SkuSource variant);

    void showLoading();
}
