/* Stand-in for the Huawei HMS in-app purchases SDK (not served here): a consumed purchase. */
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseResult {
}
