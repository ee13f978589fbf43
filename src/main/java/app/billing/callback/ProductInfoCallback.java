/*
 * Success listener that casts the task result to ProductInfoResult and passes it, with the
 * captured data source, to HuaweiBillingDataSource.forwardProductInfoResult.
 */
package app.billing.callback;

import com.app.billing.HuaweiBillingDataSource;
import com.huawei.hms.iap.entity.ProductInfoResult;

public final class ProductInfoCallback implements com.huawei.hmf.tasks.OnSuccessListener {
    public final HuaweiBillingDataSource dataSource;

    public ProductInfoCallback(HuaweiBillingDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public final void onSuccess(Object result) {
        HuaweiBillingDataSource.forwardProductInfoResult(dataSource, (ProductInfoResult) result);
    }
}
