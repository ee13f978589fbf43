package app.billing.data;

import android.app.Activity;

import java.util.List;
import java.util.Map;

import app.billing2.ProductInfo2;
import app.billing2.ProductSpecifications;
import app.billing2.PurchaseInfo;

import kotlinx.coroutines.flow.e_2;
import kotlinx.coroutines.flow.y_2;

import yl.u_2;

public interface SubscriptionRepository {

    /**
     * The purchase flow starts from the given Activity; the sku names the product.
     */
    void purchase(Activity activity, String sku);

    y_2<List<ProductSpecifications>> observePlans();

    y_2<List<PurchaseInfo>> observeSubscriptions();

    e_2<Map<String, ProductInfo2>> observeProducts();

    Object restorePurchases(cm.d_2<? super u_2> continuation);

}
