/* Stand-in for the Huawei HMS in-app purchases SDK (not served here): a purchase record, read from JSON. */
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only six fields of the record are read in this stub; the HMS class exposes more, such as the
 * purchase state.
 */
public class InAppPurchaseData {
    private final JSONObject json;

    public InAppPurchaseData(String purchaseData) throws JSONException {
        json = new JSONObject(purchaseData);
    }

    public String getProductId() {
        return json.optString("productId", null);
    }

    public boolean isAutoRenewing() {
        return json.optBoolean("autoRenewing");
    }

    public boolean isSubValid() {
        return json.optBoolean("subIsvalid");
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken", null);
    }

    public String getPackageName() {
        return json.optString("packageName", null);
    }

    public String getOrderID() {
        return json.optString("orderId", null);
    }
}
