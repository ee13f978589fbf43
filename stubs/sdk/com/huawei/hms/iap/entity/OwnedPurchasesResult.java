/* Stand-in for the Huawei HMS in-app purchases SDK (not served here): the purchases owned. */
package com.huawei.hms.iap.entity;

import java.util.List;

public class OwnedPurchasesResult {
    private final int returnCode;
    private final String errMsg;
    private final List<String> inAppPurchaseDataList;

    public OwnedPurchasesResult(int returnCode, String errMsg, List<String> inAppPurchaseDataList) {
        this.returnCode = returnCode;
        this.errMsg = errMsg;
        this.inAppPurchaseDataList = inAppPurchaseDataList;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public List<String> getInAppPurchaseDataList() {
        return inAppPurchaseDataList;
    }
}
