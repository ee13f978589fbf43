/*
 * Stateless failure listener, reachable only through its static instance, that hands each
 * exception to HuaweiBillingDataSource.forwardIgnoredError2.
 */
package app.billing.callback;

import com.app.billing.HuaweiBillingDataSource;

public final class FailureReporter implements com.huawei.hmf.tasks.OnFailureListener {
    public static final FailureReporter instance = new FailureReporter();

    private FailureReporter() {
    }

    @Override
    public final void onFailure(Exception exception) {
        HuaweiBillingDataSource.forwardIgnoredError2(exception);
    }
}
