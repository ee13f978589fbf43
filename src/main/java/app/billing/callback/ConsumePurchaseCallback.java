/*
 * Success listener for a consume-purchase task. It casts the task result to
 * ConsumeOwnedPurchaseResult and passes it to HuaweiBillingDataSource.forwardConsumeResult, along
 * with the data source and purchase data captured at construction.
 */
package app.billing.callback;

import com.app.billing.HuaweiBillingDataSource;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;

public final class ConsumePurchaseCallback implements com.huawei.hmf.tasks.OnSuccessListener {
    public final HuaweiBillingDataSource dataSource;
    public final InAppPurchaseData purchaseData;

    public ConsumePurchaseCallback(HuaweiBillingDataSource dataSource, InAppPurchaseData purchaseData) {
        this.dataSource = dataSource;
        this.purchaseData = purchaseData;
    }

    @Override
    public final void onSuccess(Object result) {
        // The cast throws ClassCastException if the task delivers any other type.
        HuaweiBillingDataSource.forwardConsumeResult(dataSource, purchaseData, (ConsumeOwnedPurchaseResult) result);
    }
}
