/*
 * Contract for billing: it starts a purchase from an Activity, exposes plans and purchases as
 * shared flows and product info keyed by string as a flow, and restores purchases as a suspending
 * call.
 */
package app.billing.data;

import android.app.Activity;

import java.util.List;
import java.util.Map;

import app.billing2.ProductInfo;
import app.billing2.ProductSpecifications;
import app.billing2.PurchaseInfo;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.SharedFlow;

import kotlin.Unit;

public interface SubscriptionRepository {

    void purchase(Activity activity, String sku);

    SharedFlow<List<ProductSpecifications>> observePlans();

    SharedFlow<List<PurchaseInfo>> observeSubscriptions();

    Flow<Map<String, ProductInfo>> observeProducts();

    Object restorePurchases(kotlin.coroutines.Continuation<? super Unit> continuation);

}
