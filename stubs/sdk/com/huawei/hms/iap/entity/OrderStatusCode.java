/* Stand-in for the Huawei HMS in-app purchases SDK (not served here): the result codes it gives. */
package com.huawei.hms.iap.entity;

public final class OrderStatusCode {
    public static final int ORDER_STATE_SUCCESS = 0;
    public static final int ORDER_STATE_CANCEL = 1;
    public static final int ORDER_PRODUCT_OWNED = 2;

    private OrderStatusCode() {
    }
}
