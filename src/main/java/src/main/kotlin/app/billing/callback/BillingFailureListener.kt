package app.billing.callback

import ai.d_2
import com.app.billing.HuaweiBillingDataSource
import kotlin.jvm.internal.z_2

/**
 * Passes failures of the purchase-intent request straight to the data source's static forwarder.
 */
class BillingFailureListener constructor(
    @JvmField val dataSource: HuaweiBillingDataSource,
    @JvmField val callback: z_2
) : d_2 {

    override fun onFailure(e: Exception) {
        HuaweiBillingDataSource.forwardPurchaseIntentFailure(dataSource, callback, e)
    }
}
