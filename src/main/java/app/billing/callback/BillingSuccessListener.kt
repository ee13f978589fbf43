/*
 * Adapts a successful Huawei purchase-intent task by passing its PurchaseIntentResult, with the
 * activity, data source and callback holder, to a static handler on HuaweiBillingDataSource, which
 * is where the result is handled.
 */
package app.billing.callback

import com.huawei.hmf.tasks.OnSuccessListener
import android.app.Activity
import com.app.billing.HuaweiBillingDataSource
import com.huawei.hms.iap.entity.PurchaseIntentResult
import kotlin.jvm.internal.Ref.ObjectRef

class BillingSuccessListener constructor(
    @JvmField val activity: Activity,
    @JvmField val dataSource: HuaweiBillingDataSource,
    @JvmField val callback: ObjectRef<*>
) : OnSuccessListener<PurchaseIntentResult> {

    override fun onSuccess(result: PurchaseIntentResult) {
        HuaweiBillingDataSource.forwardPurchaseIntentResult(activity, dataSource, callback, result)
    }
}
