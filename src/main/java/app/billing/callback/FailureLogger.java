/*
 * Stateless failure listener, reachable only through its static instance, that hands each
 * exception to HuaweiBillingDataSource.forwardIgnoredError.
 */
package app.billing.callback;

import com.app.billing.HuaweiBillingDataSource;

public final class FailureLogger implements com.huawei.hmf.tasks.OnFailureListener {
    public static final FailureLogger instance = new FailureLogger();

    private FailureLogger() {
    }

    @Override
    public final void onFailure(Exception e) {
        HuaweiBillingDataSource.forwardIgnoredError(e);
    }
}
