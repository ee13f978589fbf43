/*
 * Success listener for an owned-purchases query. It casts the task result to OwnedPurchasesResult
 * and forwards it to HuaweiBillingDataSource.forwardOwnedPurchasesResult, with the data source and
 * the SkuType value captured at construction.
 */
package app.billing.callback;

import app.billing2.SkuType;

import com.app.billing.HuaweiBillingDataSource;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;

public final class OwnedPurchasesCallback implements com.huawei.hmf.tasks.OnSuccessListener {
    public final HuaweiBillingDataSource dataSource;
    public final SkuType listener;

    public OwnedPurchasesCallback(HuaweiBillingDataSource dataSource, SkuType listener) {
        this.dataSource = dataSource;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(Object result) {
        HuaweiBillingDataSource.forwardOwnedPurchasesResult(dataSource, listener, (OwnedPurchasesResult) result);
    }
}
