/*
 * Failure listener that passes each exception it receives to
 * HuaweiBillingDataSource.forwardProductInfoFailure, together with the data source it was built
 * with.
 */
package app.billing.callback;

import com.app.billing.HuaweiBillingDataSource;

public final class DataSourceFailureCallback implements com.huawei.hmf.tasks.OnFailureListener {
    public final HuaweiBillingDataSource dataSource;

    public DataSourceFailureCallback(HuaweiBillingDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public final void onFailure(Exception e) {
        HuaweiBillingDataSource.forwardProductInfoFailure(dataSource, e);
    }
}
