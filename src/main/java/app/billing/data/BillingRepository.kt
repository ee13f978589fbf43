/*
 * Merges purchase state from two sources into one stream of ProductSpecifications: the device
 * billing source supplies plans, products and subscriptions, and the Solnoto source supplies sku
 * states and its own subscription list. On construction it restores the saved specification from
 * preferences. It then combines both sources, reduces each list to one specification, merges them,
 * persists changed states and emits the result to a shared flow read through observeState. Other
 * collectors forward device subscriptions to the Solnoto source and turn each emitted state into
 * the purchased flag that isBusy reports.
 */
package app.billing.data

import android.app.Activity
import android.content.Context
import app.audio.io.AppPreferences
import app.billing2.ProductInfo as ProductInfo2
import app.billing2.ProductSpecifications
import app.billing2.PurchaseInfo
import app.billing2.PurchaseState
import app.billing2.SkuSource
import app.billing2.SkuType
import app.domain.repository.Repository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class BillingRepository(
    private val deviceServiceBillingDataSource: SubscriptionRepository,
    private val solnotoBillingDataSource: SolnotoBillingDataSource,
    private val appScope: CoroutineScope,
    private val context: Context
) : Repository {

    /**
     * Replay is zero, so a collector receives only values emitted after it subscribes; the
     * one-slot buffer with DROP_OLDEST means emit never suspends and an unread value is replaced.
     */
    private val specFlow = MutableSharedFlow<ProductSpecifications>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    // last known product specification
    private var latestSpec: ProductSpecifications? = null

    /**
     * The four calls each launch their own coroutine on the IO dispatcher, so launch order does
     * not fix the order in which they run or emit.
     */
    init {
        getLatestSavedProductSpecifications()
        setProductSpecifications()
        sendMarketSubscriptionToSolnoto()
        setIsPurchased()
    }

    private fun getLatestSavedProductSpecifications() {
        appScope.launch(Dispatchers.IO) {
            // Preferences store enum ordinals (the state is compared by ordinal below), which are
            // used here as indexes into values().
            ProductSpecifications(
                SkuType.values()[AppPreferences.getSubscriptionType(context)],
                PurchaseState.values()[AppPreferences.getSubscriptionState(context)],
                SkuSource.values()[AppPreferences.getSubscriptionSource(context)]
            ).also { spec ->
                latestSpec = spec
                specFlow.emit(spec)
            }
        }
    }

    /**
     * Maps the last specification of the list: subscriptions in a purchased, canceled or error state stay,
     * other subscription states give null, other product types fall back to the latest known specification.
     */
    private fun mapListSubs(list: List<ProductSpecifications>) =
        list.map { item ->
            when (item.productType) {
                // Only the last mapped element is kept: for [SUBSCRIPTION/PURCHASED, a second item
                // of another type] the result is latestSpec, and an empty list gives null.
                SkuType.SUBSCRIPTION, SkuType.All -> when (item.productState) {
                    PurchaseState.STATE_PURCHASED,
                    PurchaseState.STATE_CANCELED,
                    PurchaseState.STATE_ERROR,
                    PurchaseState.STATE_MARKET_CONNECTION_ERROR -> item

                    else -> null
                }

                else -> latestSpec
            }
        }.lastOrNull()

    /**
     * Keeps the sku specification when its state ordinal is 2 or 3, otherwise prefers the subscription one;
     * the result is remembered as the latest specification.
     */
    private fun mergeSpecifications(
        skuSpec: ProductSpecifications?,
        subscriptionSpec: ProductSpecifications?
    ): ProductSpecifications {
        val chosen = if (skuSpec != null && subscriptionSpec != null) {
            when (skuSpec.productState.ordinal) {
                // For example, a sku state with ordinal 2 wins over any non-null subscription
                // state, while ordinal 0 lets the subscription state win.
                2, 3 -> skuSpec
                else -> subscriptionSpec
            }
        } else {
            skuSpec ?: subscriptionSpec
        }
        // When both inputs are null, latestSpec becomes null even though the caller receives the
        // All/UNPURCHASED default below.
        latestSpec = chosen
        return chosen ?: ProductSpecifications(
            SkuType.All,
            PurchaseState.STATE_UNPURCHASED,
            SkuSource.SKU_SOURCE_ALL
        )
    }

    /**
     * Sends every market subscription to the billing server.
     */
    private fun sendMarketSubscriptionToSolnoto() {
        appScope.launch(Dispatchers.IO) {
            // Each new list re-sends every SUBSCRIPTION item, including ones sent for earlier
            // lists.
            observeItems().collect { list ->
                list.forEach { item ->
                    if (item.productType == SkuType.SUBSCRIPTION) {
                        solnotoBillingDataSource.verifyAndSendMarketSubscriptionToSolnoto(item)
                    }
                }
            }
        }
    }

    private fun setIsPurchased() {
        appScope.launch(Dispatchers.IO) {
            // The flag is true for both the PURCHASED and CANCELED states and false for every
            // other state.
            observeState().collect { spec ->
                setAutoDownload(
                    spec.productState == PurchaseState.STATE_PURCHASED || spec.productState == PurchaseState.STATE_CANCELED
                )
            }
        }
    }

    private fun setProductSpecifications() {
        appScope.launch(Dispatchers.IO) {
            // combine emits nothing until both sources have emitted once, then recomputes whenever
            // either one emits.
            combine(
                solnotoBillingDataSource.skuStates,
                deviceServiceBillingDataSource.observePlans()
            ) { skuStates, planStates ->
                val chosenSubscriptionState = mapListSubs(planStates)
                val chosenSkuState = mapListSubs(skuStates)
                mergeSpecifications(chosenSkuState, chosenSubscriptionState)
            }.collect { spec ->
                if (spec.productState.ordinal != AppPreferences.getSubscriptionState(context) &&
                    spec.productState != PurchaseState.STATE_MARKET_CONNECTION_ERROR
                ) {
                    AppPreferences.setSubscriptionInfo(
                        context,
                        spec.productState,
                        spec.productSource,
                        spec.productType
                    )
                }

                // The merged spec is emitted whether or not it was saved.
                specFlow.emit(spec)
            }
        }
    }

    override fun observeTracks(): Flow<Map<String, ProductInfo2>> {
        return deviceServiceBillingDataSource.observeProducts()
    }

    override fun isBusy(): Boolean {
        // Reports the purchased flag that setIsPurchased updates from each emitted state.
        return purchased
    }

    override fun startDownload(activity: Activity, sku: String) {
        deviceServiceBillingDataSource.purchase(activity, sku)
    }

    override fun observeState(): Flow<ProductSpecifications> {
        return specFlow.asSharedFlow()
    }

    override fun observeItems(): Flow<List<PurchaseInfo>> {
        return deviceServiceBillingDataSource.observeSubscriptions()
    }

    override fun setAutoDownload(value: Boolean) {
        purchased = value
    }

    private var purchased = false

    override fun clearAll() {
        // Refreshing the Solnoto sku state and restoring device purchases run in that order inside
        // one background coroutine.
        appScope.launch(Dispatchers.IO) {
            solnotoBillingDataSource.refreshSolnotoSkuState()
            deviceServiceBillingDataSource.restorePurchases()
        }
    }

    override suspend fun saveItem(item: PurchaseInfo) {
        // Saving an item cancels that subscription through the Solnoto source.
        solnotoBillingDataSource.cancelSolnotoSubscription(item)
    }

    override fun observeQueue(): Flow<List<PurchaseInfo>> {
        return solnotoBillingDataSource.subscriptions
    }

    override suspend fun removeItem(item: PurchaseInfo) {
        // Removing an item resumes that subscription through the Solnoto source.
        solnotoBillingDataSource.resumeSolnotoSubscription(item)
    }

    companion object
}
