/*
 * Implements SubscriptionRepository on top of the Huawei IAP client and reports results through
 * two shared flows that every path writes together via emitStates. Construction asks the SDK for
 * subscription product info, and handleProductInfoResult stores the two known subscription
 * products in productDetailsMap under BillingPeriod names. purchase looks a product up in that
 * map, creates a purchase intent and starts ProxyBillingActivity after registering a one-shot
 * local broadcast receiver. The broadcast result is parsed in handleBillingResult, where
 * consumables are consumed and other products are reported as subscription states.
 * restorePurchases runs owned-purchase queries whose callbacks emit through the same flows, so
 * purchase only works once the product info callback has filled the map.
 */
package com.app.billing

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.huawei.hms.iap.Iap
import com.huawei.hms.iap.IapClient
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult
import com.huawei.hms.iap.entity.InAppPurchaseData
import com.huawei.hms.iap.entity.OrderStatusCode
import com.huawei.hms.iap.entity.OwnedPurchasesReq
import com.huawei.hms.iap.entity.OwnedPurchasesResult
import com.huawei.hms.iap.entity.ProductInfoReq
import com.huawei.hms.iap.entity.ProductInfoResult
import com.huawei.hms.iap.entity.PurchaseIntentReq
import com.huawei.hms.iap.entity.PurchaseIntentResult

import app.billing.data.SubscriptionRepository

import app.billing.period.BillingPeriod

import app.billing2.ProductInfo as ProductInfo2
import app.billing2.ProductSpecifications
import app.billing2.PurchaseInfo
import app.billing2.PurchaseState
import app.billing2.SkuSource
import app.billing2.SkuType

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.flowOf

import org.json.JSONException

/**
 * Реализация [SubscriptionRepository] для Huawei AppGallery Connect (IAP SDK).
 * Бизнес-логика для обработки продуктов в AGC через IAP SDK.
 *
 * @param application Application context.
 * @param subscriptions Список ID подписок.
 * @param consumableProductIds Список ID consumable-продуктов.
 * @param nonConsumableProductIds Список ID non-consumable-продуктов.
 */
internal class HuaweiBillingDataSource(
  private val application: Application,
  subscriptions: List<String>,
  private val consumableProductIds: List<String>,
  private val nonConsumableProductIds: List<String>
) : SubscriptionRepository {

  /**
   * One client, bound to the application context, serves every request in this class.
   */
  private val iapClient = Iap.getIapClient(application)

  /**
   * Written only by handleProductInfoResult and keyed by BillingPeriod name (Month or Year), not
   * by store product id. A purchase call made before product info arrives finds nothing and
   * returns silently.
   */
  private val productDetailsMap = hashMapOf<String, ProductInfo2>()

  /**
   * There is no replay, and extra capacity is one with DROP_OLDEST, so tryEmit never fails. States
   * emitted while nobody collects are lost, and a late collector sees only later emissions.
   */
  private val purchasesMutableFlow = MutableSharedFlow<List<ProductSpecifications>>(
    extraBufferCapacity = 1,
    onBufferOverflow = BufferOverflow.DROP_OLDEST
  )
  private val purchasesFlow = purchasesMutableFlow.asSharedFlow()

  /**
   * Mirrors purchasesMutableFlow; emitStates always writes both, so collectors of each receive
   * paired updates.
   */
  private val subscriptionsMutableFlow = MutableSharedFlow<List<PurchaseInfo>>(
    extraBufferCapacity = 1,
    onBufferOverflow = BufferOverflow.DROP_OLDEST
  )
  private val subscriptionsFlow = subscriptionsMutableFlow.asSharedFlow()

  /**
   * Unregisters itself after the first delivery, so each registration made in launchPurchaseIntent
   * handles a single proxy response.
   */
  private val billingFlowReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
      handleBillingResult(intent)
      LocalBroadcastManager.getInstance(application).unregisterReceiver(this)
    }
  }

  /**
   * Only subscription ids are queried for product info. The consumable and non-consumable lists
   * are used solely to pick price types and to decide on consumption.
   */
  init {
    queryProductInfo(
      skus = subscriptions,
      priceType = IapClient.PriceType.IN_APP_SUBSCRIPTION
    )
  }

  /**
   * Находит покупку в результате и инициирует потребление для consumable-продуктов.
   */
  private fun handleBillingResult(intent: Intent?) {
    // A null intent reports an error for all three product types and leaves subscriptions empty.
    if (intent == null) {
      emitStates(
        listOf(
          buildSkuState(SkuType.SUBSCRIPTION, PurchaseState.STATE_ERROR),
          buildSkuState(SkuType.CONSUMABLE, PurchaseState.STATE_ERROR),
          buildSkuState(SkuType.NONCONSUMABLE, PurchaseState.STATE_ERROR)
        ),
        emptyList()
      )
      return
    }

    // The nested intent under this key is what the IAP client parses for the return code and the
    // purchase JSON.
    val data = intent.getParcelableExtra<Intent>("response_bundle_key")

    val purchaseResultInfo = iapClient.parsePurchaseResultInfoFromIntent(data)

    // Cancel and already-owned codes emit nothing, so observers keep their last state. Any other
    // non-success code marks all three types as errors.
    when (purchaseResultInfo.returnCode) {
      OrderStatusCode.ORDER_STATE_SUCCESS -> handlePurchaseData(purchaseResultInfo.inAppPurchaseData)
      OrderStatusCode.ORDER_STATE_CANCEL, OrderStatusCode.ORDER_PRODUCT_OWNED -> {
      }

      else -> {
        emitStates(
          listOf(
            buildSkuState(SkuType.SUBSCRIPTION, PurchaseState.STATE_ERROR),
            buildSkuState(SkuType.CONSUMABLE, PurchaseState.STATE_ERROR),
            buildSkuState(SkuType.NONCONSUMABLE, PurchaseState.STATE_ERROR)
          ),
          emptyList()
        )
      }
    }
  }

  /**
   * Запрашивает покупки пользователя через IAP SDK.
   *
   * @param priceType Тип продукта.
   * @param type Тип SKU.
   */
  private fun queryOwnedPurchases(priceType: Int, type: SkuType) {
    // Requests a single page without a continuation token. A failure is dropped and emits no
    // state.
    iapClient.obtainOwnedPurchaseRecord(buildOwnedPurchasesRequest(priceType))
      .addOnSuccessListener { result -> handleOwnedPurchasesResult(this, type, result) }
      .addOnFailureListener { e -> ignoreError(e) }
  }

  /**
   * Эмитирует состояния SKU и покупок.
   */
  private fun emitStates(
    purchases: List<ProductSpecifications>,
    subscriptions: List<PurchaseInfo>
  ) {
    // Purchases are emitted first, then subscriptions; neither call suspends.
    purchasesMutableFlow.tryEmit(purchases)
    subscriptionsMutableFlow.tryEmit(subscriptions)
  }

  private fun buildSkuState(type: SkuType, purchaseState: PurchaseState) = ProductSpecifications(
    type,
    purchaseState,
    SkuSource.SKU_SOURCE_HUAWEI
  )

  private fun buildPurchaseRecord(data: InAppPurchaseData, type: SkuType) = PurchaseInfo(
    productType = type,
    sku = data.productId,
    isAutoRenewing = data.isAutoRenewing,
    purchaseFrom = 1,
    purchaseToken = data.purchaseToken,
    packageName = data.packageName,
    orderId = data.orderID
  )

  /**
   * Консумит покупку через IAP SDK.
   *
   * @param purchaseData Данные покупки.
   */
  private fun consumePurchase(purchaseData: InAppPurchaseData) {
    // State is emitted only after the SDK confirms consumption. A failed consume is swallowed, so
    // nothing is reported for that purchase.
    iapClient.consumeOwnedPurchase(buildConsumeRequest(purchaseData))
      .addOnSuccessListener { result -> handleConsumeResult(this, purchaseData, result) }
      .addOnFailureListener { e -> ignoreConsumeError(e) }
  }

  private fun buildConsumeRequest(data: InAppPurchaseData) = ConsumeOwnedPurchaseReq().apply {
    purchaseToken = data.purchaseToken
  }

  /**
   * A null continuation token asks for the first page of owned records.
   */
  private fun buildOwnedPurchasesRequest(priceType: Int) = OwnedPurchasesReq().apply {
    this.priceType = priceType
    this.continuationToken = null
  }

  private fun buildProductInfoRequest(productIdsList: List<String>, priceType: Int) =
    ProductInfoReq().apply {
      this.priceType = priceType
      this.productIds = productIdsList
    }

  private fun buildPurchaseIntentRequest(priceType: Int, productId: String) =
    PurchaseIntentReq().apply {
      this.productId = productId
      this.priceType = priceType
    }

  /**
   * Обрабатывает данные покупки и консумит consumable-продукты.
   */
  private fun handlePurchaseData(purchaseData: String) {
    try {
      val data = InAppPurchaseData(purchaseData)
      // Consumables are consumed before anything is reported. Any id outside the consumable list
      // takes the subscription branches, yielding PURCHASED if auto-renewing and CANCELED
      // otherwise, both with a SUBSCRIPTION record.
      if (consumableProductIds.contains(data.productId)) {
        consumePurchase(data)
      } else if (data.isAutoRenewing) {
        emitStates(
          listOf(
            buildSkuState(SkuType.SUBSCRIPTION, PurchaseState.STATE_PURCHASED)
          ),
          listOf(buildPurchaseRecord(data, SkuType.SUBSCRIPTION))
        )
      } else {
        emitStates(
          listOf(
            buildSkuState(SkuType.SUBSCRIPTION, PurchaseState.STATE_CANCELED)
          ),
          listOf(buildPurchaseRecord(data, SkuType.SUBSCRIPTION))
        )
      }
    } catch (e: JSONException) {
      // Malformed purchase JSON is only logged, and observers receive no state.
      Log.e(TAG, "Create ConsumeOwnedPurchaseReq JSONExeption")
    }
  }

  /**
   * Запрашивает информацию о продуктах через IAP SDK.
   *
   * @param skus Список ID продуктов.
   * @param priceType Тип продукта.
   */
  private fun queryProductInfo(skus: List<String>, priceType: Int) {
    // Success fills productDetailsMap. Failure emits a market-connection error for SkuType.All.
    iapClient.obtainProductInfo(buildProductInfoRequest(skus, priceType))
      .addOnSuccessListener { result -> handleProductInfoResult(this, result) }
      .addOnFailureListener { e -> onProductInfoFailure(this, e) }
  }

  override fun observeSubscriptions(): SharedFlow<List<PurchaseInfo>> =
    subscriptionsFlow

  /**
   * flowOf emits the map reference once. Entries added later by the product info callback are
   * visible only through that shared map, not as new emissions.
   */
  override fun observeProducts(): Flow<MutableMap<String, ProductInfo2>> =
    flowOf(productDetailsMap)

  /**
   * Both queries start without waiting, and their results arrive later through the flows.
   * Non-consumable ownership is not queried here.
   */
  override suspend fun restorePurchases() {
    queryOwnedPurchases(IapClient.PriceType.IN_APP_SUBSCRIPTION, SkuType.SUBSCRIPTION)
    queryOwnedPurchases(IapClient.PriceType.IN_APP_CONSUMABLE, SkuType.CONSUMABLE)
  }

  override fun purchase(activity: Activity, productId: String) {
    // Returns with no emission if the key is missing, for example before product info has loaded,
    // or if the stored product id is null.
    val productDetailsItem = productDetailsMap[productId] ?: return
    val itemProductId = productDetailsItem.productId ?: return
    // The default is a subscription. The non-consumable check runs second, so an id present in
    // both lists ends up NONCONSUMABLE.
    var priceType = IapClient.PriceType.IN_APP_SUBSCRIPTION
    var type = SkuType.SUBSCRIPTION
    if (itemProductId.let { consumableProductIds.contains(it) }) {
      priceType = IapClient.PriceType.IN_APP_CONSUMABLE
      type = SkuType.CONSUMABLE
    }
    if (itemProductId.let { nonConsumableProductIds.contains(it) }) {
      priceType = IapClient.PriceType.IN_APP_NONCONSUMABLE
      type = SkuType.NONCONSUMABLE
    }
    iapClient.createPurchaseIntent(
      buildPurchaseIntentRequest(
        priceType = priceType,
        productId = itemProductId
      )
    )
      .addOnSuccessListener { result ->
        launchPurchaseIntent(
          activity = activity,
          dataSource = this,
          type = type,
          result = result
        )
      }
      .addOnFailureListener { e -> onPurchaseIntentFailure(this, type, e) }
  }

  override fun observePlans(): SharedFlow<List<ProductSpecifications>> =
    purchasesFlow

  companion object {

    private const val TAG = "HuaweiBillingDataSource"

    /**
     * Обрабатывает результат запроса информации о продуктах.
     *
     * @param result Результат запроса.
     */
    private fun handleProductInfoResult(
      dataSource: HuaweiBillingDataSource,
      result: ProductInfoResult?
    ) {
      // A null or empty result leaves the map unchanged and emits nothing.
      if (result == null || result.productInfoList.isEmpty()) return
      for (item in result.productInfoList) {
        // Example: "subscription_for_a_year_huawei" is stored under BillingPeriod.Year.name with
        // its price and free-trial period. Any other id is skipped.
        val key = when (item.productId) {
          "subscription_for_a_month_huawei" -> BillingPeriod.Month.name
          "subscription_for_a_year_huawei" -> BillingPeriod.Year.name
          else -> null
        }
        if (key != null) {
          dataSource.productDetailsMap[key] =
            ProductInfo2(item.productId, item.price, item.subFreeTrialPeriod)
        }
      }
    }

    /**
     * Обрабатывает ошибку запроса информации о продуктах.
     *
     * @param error Ошибка.
     */
    private fun onProductInfoFailure(dataSource: HuaweiBillingDataSource, error: Exception) {
      // A product info failure is reported as a market-connection error for SkuType.All, with no
      // subscriptions.
      Log.e(TAG, "Failed to get product info: ${error.message}")
      dataSource.emitStates(
        listOf(
          dataSource.buildSkuState(SkuType.All, PurchaseState.STATE_MARKET_CONNECTION_ERROR)
        ),
        emptyList()
      )
    }

    /**
     * Обрабатывает результат запроса покупок.
     *
     * @param skuType Тип SKU.
     * @param result Результат запроса.
     */
    private fun handleOwnedPurchasesResult(
      dataSource: HuaweiBillingDataSource,
      skuType: SkuType,
      result: OwnedPurchasesResult?
    ) {
      // A null result or any non-success code produces a SkuType.All market-connection error and
      // stops.
      if (result == null || result.returnCode != OrderStatusCode.ORDER_STATE_SUCCESS) {
        Log.e(
          TAG,
          "Problem getting purchases: ${result?.errMsg}."
        )
        dataSource.emitStates(
          listOf(dataSource.buildSkuState(SkuType.All, PurchaseState.STATE_MARKET_CONNECTION_ERROR)),
          emptyList()
        )
        return
      }

      try {
        // An empty or null list reports the queried type as UNPURCHASED, and the loop below then
        // runs zero times.
        if (result.inAppPurchaseDataList.isNullOrEmpty()) {
          dataSource.emitStates(
            listOf(dataSource.buildSkuState(skuType, PurchaseState.STATE_UNPURCHASED)),
            emptyList()
          )
        }
        // Consumables are consumed and the loop continues. The first valid subscription emits
        // PURCHASED or CANCELED and returns, so later records are not examined. Invalid records
        // emit UNPURCHASED for skuType. Example: [expired, valid auto-renewing] emits UNPURCHASED,
        // then PURCHASED.
        for (purchase in result.inAppPurchaseDataList.orEmpty()) {
          val data = InAppPurchaseData(purchase)
          if (dataSource.consumableProductIds.contains(data.productId)) {
            dataSource.consumePurchase(data)
          } else if (data.isSubValid) {
            if (data.isAutoRenewing) {
              dataSource.emitStates(
                listOf(dataSource.buildSkuState(SkuType.SUBSCRIPTION, PurchaseState.STATE_PURCHASED)),
                listOf(dataSource.buildPurchaseRecord(data, SkuType.SUBSCRIPTION))
              )
              return
            } else {
              dataSource.emitStates(
                listOf(dataSource.buildSkuState(SkuType.SUBSCRIPTION, PurchaseState.STATE_CANCELED)),
                listOf(dataSource.buildPurchaseRecord(data, SkuType.SUBSCRIPTION))
              )
              return
            }
          } else {
            dataSource.emitStates(
              listOf(dataSource.buildSkuState(skuType, PurchaseState.STATE_UNPURCHASED)),
              emptyList()
            )
          }
        }
      } catch (e: JSONException) {
        // A parse error stops the remaining records, but states already emitted stand.
        Log.e(TAG, "Create ConsumeOwnedPurchaseReq JSONExeption")
      }
    }

    /**
     * Игнорирует ошибку запроса покупок.
     *
     * @param e Исключение.
     */
    private fun ignoreError(e: Exception) {
      // ignore
    }

    /**
     * Обрабатывает результат потребления покупки.
     *
     * @param purchaseData Данные покупки.
     * @param result Результат потребления.
     */
    private fun handleConsumeResult(
      dataSource: HuaweiBillingDataSource,
      purchaseData: InAppPurchaseData,
      result: ConsumeOwnedPurchaseResult?
    ) {
      // The result object is not inspected; any success callback marks the consumable as PURCHASED
      // with its record.
      dataSource.emitStates(
        listOf(dataSource.buildSkuState(SkuType.CONSUMABLE, PurchaseState.STATE_PURCHASED)),
        listOf(dataSource.buildPurchaseRecord(purchaseData, SkuType.CONSUMABLE))
      )
    }

    /**
     * Игнорирует ошибку потребления покупки.
     *
     * @param e Исключение.
     */
    private fun ignoreConsumeError(e: Exception) {
      // ignore
    }

    /**
     * Запускает intent для покупки.
     *
     * @param activity Activity для запуска.
     * @param result Результат создания intent для покупки.
     */
    private fun launchPurchaseIntent(
      activity: Activity,
      dataSource: HuaweiBillingDataSource,
      type: SkuType,
      result: PurchaseIntentResult?
    ) {
      // A null result or status returns without emitting, so observers get no state for this
      // attempt.
      val status = result?.status ?: return
      try {
        // Throwing here routes the missing-resolution case into the catch, which reports
        // UNPURCHASED for this type.
        if (!status.hasResolution()) {
          throw Exception()
        }
        val intent = Intent(activity, ProxyBillingActivity::class.java)
        // The pending intent takes precedence over the plain resolution intent; each is passed
        // under its own key.
        if (status.resolution != null) {
          intent.putExtra("response_buy_pending_intent", status.resolution)
        } else if (status.resolutionIntent != null) {
          intent.putExtra("response_buy_intent", status.resolutionIntent)
        }
        // Registering before startActivity ensures the receiver is listening when the proxy's
        // response broadcast is sent.
        LocalBroadcastManager.getInstance(dataSource.application).registerReceiver(
            dataSource.billingFlowReceiver,
          IntentFilter("proxy_activity_response_intent_action")
        )
        activity.startActivity(intent)
      } catch (e: Exception) {
        dataSource.emitStates(
          listOf(dataSource.buildSkuState(type, PurchaseState.STATE_UNPURCHASED)),
          emptyList()
        )
      }
    }

    /**
     * Обрабатывает ошибку создания intent для покупки.
     *
     * @param pe Исключение.
     */
    private fun onPurchaseIntentFailure(
      dataSource: HuaweiBillingDataSource,
      type: SkuType,
      pe: Exception
    ) {
      // A failed intent creation reports UNPURCHASED rather than an error state for the requested
      // type.
      dataSource.emitStates(
        listOf(dataSource.buildSkuState(type, PurchaseState.STATE_UNPURCHASED)),
        emptyList()
      )
    }
  }
}
