/* Stand-in for the Huawei HMS tasks API (not served here): called with a task's result. */
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
