/* Stand-in for the Huawei HMS tasks API (not served here): called with a task's failure. */
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
