/* Stand-in for the Huawei HMS in-app purchases SDK (not served here): the store's client. */
package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;

/**
 * Only these five calls are declared in this stub; the HMS interface has others too, such as
 * isEnvReady.
 */
public interface IapClient {
    final class PriceType {
        public static final int IN_APP_CONSUMABLE = 0;
        public static final int IN_APP_NONCONSUMABLE = 1;
        public static final int IN_APP_SUBSCRIPTION = 2;

        private PriceType() {
        }
    }

    Task<ProductInfoResult> obtainProductInfo(ProductInfoReq request);

    Task<OwnedPurchasesResult> obtainOwnedPurchaseRecord(OwnedPurchasesReq request);

    Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq request);

    Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq request);

    PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data);
}
