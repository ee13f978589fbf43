/*
 * Stand-in for the Huawei HMS in-app purchases SDK (not served here). The store answers unpaid: it
 * lists its products, owns no purchase, and no purchase goes through (the purchase request fails and
 * a purchase screen's result reads as cancelled). Only a test's own call to setOwnedPurchasesForTest
 * gives it owned purchases.
 */
package com.huawei.hms.iap;

import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Iap {
    /** The store's catalogue: product id -> {price, free trial period}. */
    private static final Map<String, String[]> CATALOGUE = new LinkedHashMap<>();
    private static volatile List<String> ownedPurchases = Collections.emptyList();

    static {
        CATALOGUE.put("subscription_for_a_month_huawei", new String[] {"1.99 EUR", "P1W"});
        CATALOGUE.put("subscription_for_a_year_huawei", new String[] {"14.99 EUR", "P1M"});
    }

    private Iap() {
    }

    public static IapClient getIapClient(Context context) {
        return new StandInClient();
    }

    /** For tests only: the purchase records (JSON of InAppPurchaseData) that the store says are owned. */
    public static void setOwnedPurchasesForTest(List<String> purchaseData) {
        ownedPurchases = new ArrayList<>(purchaseData);
    }

    private static final class StandInClient implements IapClient {
        @Override
        public Task<ProductInfoResult> obtainProductInfo(ProductInfoReq request) {
            List<ProductInfo> found = new ArrayList<>();
            for (String id : request.getProductIds()) {
                String[] entry = CATALOGUE.get(id);
                if (entry != null) {
                    found.add(new ProductInfo(id, entry[0], entry[1]));
                }
            }
            return Task.succeeded(new ProductInfoResult(found));
        }

        @Override
        public Task<OwnedPurchasesResult> obtainOwnedPurchaseRecord(OwnedPurchasesReq request) {
            return Task.succeeded(new OwnedPurchasesResult(OrderStatusCode.ORDER_STATE_SUCCESS, null,
                    new ArrayList<>(ownedPurchases)));
        }

        @Override
        public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq request) {
            return Task.succeeded(new ConsumeOwnedPurchaseResult());
        }

        @Override
        public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq request) {
            return Task.failed(new IllegalStateException(
                    "store stand-in: no purchase goes through (" + request.getProductId() + ")"));
        }

        @Override
        public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
            return new PurchaseResultInfo(OrderStatusCode.ORDER_STATE_CANCEL, null);
        }
    }
}
