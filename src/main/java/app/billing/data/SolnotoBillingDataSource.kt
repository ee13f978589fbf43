/*
 * Fetches the user's subscription from the server, maps it to a single product state plus an
 * optional purchase, and publishes both through two shared flows that replay the latest value to
 * new collectors. Cancel and resume switch auto-renewal on the server by order id and then re-run
 * the refresh, so the published state follows the server. Before a market purchase token is
 * pushed, the server's latest subscription is checked. Network failures are logged or returned as
 * a message-only Resource rather than thrown to callers.
 */
package app.billing.data

import android.util.Log
import app.billing2.ProductSpecifications
import app.billing2.PurchaseInfo
import app.billing2.PurchaseState
import app.billing2.SkuSource
import app.billing2.SkuType
import app.common.Resource
import app.playback2.SubscriptionConverter
import com.app.data.dto.MarketSubscriptionDto
import com.app.data.dto.SolnotoSubscriptionAutorenewingDto
import com.app.data.dto.SolnotoSubscriptionInfoDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.withContext
import token.TokenDataSource

class SolnotoBillingDataSource(
    private val api: SubscriptionApi,
    private val token: TokenDataSource
) {
    companion object {
        private const val TAG = "SolnotoBillingDataSource"
    }

    /**
     * With a replay of 1, late collectors still get the last list, and with DROP_OLDEST, tryEmit
     * never suspends and never fails; an older value is dropped instead.
     */
    private val mutableSkuStates = MutableSharedFlow<List<ProductSpecifications>>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val skuStates = mutableSkuStates.asSharedFlow()

    private val mutableSubscriptions = MutableSharedFlow<List<PurchaseInfo>>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val subscriptions = mutableSubscriptions.asSharedFlow()

    /**
     * Any exception becomes a Resource carrying only the message, so data is null and the refresh
     * treats the user as unpurchased.
     */
    private suspend fun getSubscription(): Resource<SolnotoSubscriptionInfoDto> = withContext(Dispatchers.IO) {
        try {
            Resource(
                api.getSubscription(token.tokens.accessToken)
            )
        } catch (e: Exception) {
            Resource(
                message = e.message
            )
        }
    }

    /**
     * A failed push is only logged; the caller gets no signal.
     */
    private suspend fun sendSubscription(purchaseInfo: PurchaseInfo) {
        withContext(Dispatchers.IO) {
            try {
                api.pushMarketToken(
                    MarketSubscriptionDto(
                        token = purchaseInfo.purchaseToken,
                        productId = purchaseInfo.sku,
                        appId = purchaseInfo.packageName
                    ),
                    token.tokens.accessToken
                )
            } catch (e: Exception) {
                Log.d(TAG, "Failed to send subscription to server", e)
            }
        }
    }

    /**
     * The product list is emitted before the purchase list, so a collector combining both flows
     * can briefly see new states with old purchases.
     */
    private fun publishState(
        productStates: List<ProductSpecifications>,
        purchases: List<PurchaseInfo>
    ) {
        mutableSkuStates.tryEmit(productStates)
        mutableSubscriptions.tryEmit(purchases)
    }

    private fun buildSkuState(
        state: PurchaseState
    ): ProductSpecifications {
        return ProductSpecifications(
            productType = SkuType.SUBSCRIPTION,
            productState = state,
            productSource = SkuSource.SKU_SOURCE_SOLNOTO
        )
    }

    /**
     * The refresh runs even when the update call failed, so the published state shows whatever the
     * server still holds.
     */
    suspend fun cancelSolnotoSubscription(purchaseInfo: PurchaseInfo) {
        withContext(Dispatchers.IO) {
            try {
                api.updateAutoRenewing(
                    SolnotoSubscriptionAutorenewingDto(
                        id = purchaseInfo.orderId,
                        on = false
                    ),
                    token.tokens.accessToken
                )
            } catch (e: Exception) {
                Log.d(TAG, "Failed to send subscription to server", e)
            }
        }
        refreshSolnotoSkuState()

    }

    /**
     * Exactly one product state is always published. A failed fetch or no subscription gives
     * [UNPURCHASED] and no purchases; purchasedFrom 1 gives the same; otherwise autoRenewing true
     * gives [PURCHASED] and false gives [CANCELED], each with the converted subscription as the
     * only purchase.
     */
    suspend fun refreshSolnotoSkuState() {
        val subscriptionResource = getSubscription()
        val productStates = mutableListOf<ProductSpecifications>()
        val purchases = mutableListOf<PurchaseInfo>()
        val latestSubscription = subscriptionResource.data?.latestExpirationSubscription
        if (latestSubscription == null) {
            productStates.add(
                buildSkuState(PurchaseState.STATE_UNPURCHASED)
            )
        } else {
            val purchasedFrom = latestSubscription.purchasedFrom
            when (purchasedFrom) {
                // For this source value no purchase is published even though a subscription
                // exists.
                1 -> {
                    productStates.add(
                        buildSkuState(PurchaseState.STATE_UNPURCHASED)
                    )
                }
                else -> {
                    if (latestSubscription.autoRenewing) {
                        productStates.add(
                            buildSkuState(PurchaseState.STATE_PURCHASED)
                        )
                        purchases.add(SubscriptionConverter.toPlaybackRequest(latestSubscription))
                    } else {
                        productStates.add(
                            buildSkuState(PurchaseState.STATE_CANCELED)
                        )
                        purchases.add(SubscriptionConverter.toPlaybackRequest(latestSubscription))
                    }
                }
            }
        }
        publishState(productStates, purchases)
    }

    /**
     * Same flow as cancel, with on set to true.
     */
    suspend fun resumeSolnotoSubscription(purchaseInfo: PurchaseInfo) {
        withContext(Dispatchers.IO) {
            try {
                api.updateAutoRenewing(
                    SolnotoSubscriptionAutorenewingDto(
                        id = purchaseInfo.orderId,
                        on = true
                    ),
                    token.tokens.accessToken
                )
            } catch (e: Exception) {
                Log.d(TAG, "Failed to send subscription to server", e)
            }
        }
        refreshSolnotoSkuState()
    }

    /**
     * Sending is skipped only when the server's latest subscription has purchasedFrom 1 or 6 and
     * the same autoRenewing value as the purchase. For example, server 6/true against a purchase
     * with false still sends, and a failed fetch also sends.
     */
    suspend fun verifyAndSendMarketSubscriptionToSolnoto(purchaseInfo: PurchaseInfo) {
        var alreadySend = false
        val s = getSubscription().data
        if (s != null) {
            val subscription = s.latestExpirationSubscription
            val purchasedFrom = subscription?.purchasedFrom
            if (subscription != null) {
                if (purchasedFrom == 1 || purchasedFrom == 6) {
                    // already send
                    if (subscription.autoRenewing == purchaseInfo.isAutoRenewing) {
                        alreadySend = true
                    }
                }
            }
        }
        if (!alreadySend) {
            sendSubscription(purchaseInfo)
        }
    }
}
