/*
 * Adapts a Huawei task failure by passing the exception, with the data source and callback holder,
 * to a static handler on HuaweiBillingDataSource.
 */
package app.billing.callback

import com.huawei.hmf.tasks.OnFailureListener
import com.app.billing.HuaweiBillingDataSource
import kotlin.jvm.internal.Ref.ObjectRef

class BillingFailureListener constructor(
    @JvmField val dataSource: HuaweiBillingDataSource,
    @JvmField val callback: ObjectRef<*>
) : OnFailureListener {

    override fun onFailure(e: Exception) {
        HuaweiBillingDataSource.forwardPurchaseIntentFailure(dataSource, callback, e)
    }
}
