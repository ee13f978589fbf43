/*
 * Connects a billing Repository to a BillingView. attachView turns the repository's flows into
 * LiveData observed with the view as lifecycle owner, and nested Observer classes route each
 * update back into the presenter. Purchase updates store the last subscription-type purchase in
 * purchaseInfo. Billing-state changes start observing product prices, and each price update picks
 * which view method to call. Button handlers use purchaseInfo and the view's activity to start
 * purchases, open screens or launch repository calls in coroutines, and detachView drops the view
 * and state and cancels the coroutine context.
 */
package app.billing

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import app.audio.io.NetworkConnectionRepository
import app.billing.period.BillingPeriod
import app.billing.period.SubscriptionData
import app.billing2.ProductInfo as ProductInfo2
import app.billing2.ProductSpecifications
import app.billing2.PurchaseInfo
import app.billing2.PurchaseState
import app.billing2.SkuSource
import app.billing2.SkuType
import app.billing2.UserGeo
import app.common.Resource
import app.domain.repository.ConfigSource
import app.domain.repository.Repository
import com.app.billing.ui.offerdialog.BillingOfferDialogActivity
import com.app.custom.DispatcherScope
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class BillingPresenter2(
    private val billingRepository: Repository,
    private val userGeoRepository: ConfigSource,
    private val networkConnectionRepository: NetworkConnectionRepository
) : BillingPresenter, CoroutineScope {

    /**
     * Coroutines launched by the button handlers and onRetry run in this scope's context, which
     * detachView cancels.
     */
    private val scope = DispatcherScope()

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
    private var view: BillingView? = null
    /**
     * Last billing state acted on; null until the first update and again after detachView.
     */
    private var state: PurchaseState? = null
    /**
     * Both lateinit fields throw if read before assignment: userGeo is set only by onRetry and
     * read when the state ordinal is 4, and purchaseInfo is set by pickSubscription and read by
     * every purchase or unsubscribe action.
     */
    private lateinit var userGeo: Resource<UserGeo>
    private lateinit var purchaseInfo: PurchaseInfo

    /**
     * Loading is shown and clearAll is called before the observers are registered; the observers
     * are tied to the view's lifecycle, so LiveData stops delivering once it is destroyed.
     */
    override fun attachView(view: BillingView) {
        this.view = view
        view.showLoading()

        billingRepository.clearAll()

        observeSubscriptions().observe(view, PromosObserver(this))
        observeOffers().observe(view, PurchasesObserver(this))
        observeBillingState().observe(view, StateObserver(this))
    }

    /**
     * Resetting state to null lets the next attach act on the first billing state again, including
     * after STATE_ERROR.
     */
    override fun detachView() {
        view?.let {
            observeProductPrices().removeObservers(it)
        }

        state = null
        view = null
        coroutineContext.cancel()
    }

    /**
     * The SOLNOTO source removes the stored purchase in a coroutine; any other source starts a
     * repository download for the current purchase's sku.
     */
    override fun onVariantSelected(source: SkuSource) {
        when (source) {
            SkuSource.SKU_SOURCE_SOLNOTO -> onResumeServiceSubscribeButtonClicked()
            else -> onCancelSubscription()
        }
    }

    /**
     * A null period opens the subscription web page; otherwise the period's name is passed to
     * startDownload as the sku.
     */
    override fun onSubscribeButtonClicked(period: BillingPeriod?) {
        if (period == null) {
            openWebSubscription()
        } else {
            openSkuPurchase(period.name)
        }
    }

    override fun onBuyClicked(source: SkuSource) {
        when (source) {
            SkuSource.SKU_SOURCE_SOLNOTO -> onCancelServiceSubscribeButtonClicked()
            else -> openUnsubscribeScreen()
        }
    }

    /**
     * The loaded result replaces userGeo and is later passed to showPurchaseResult.
     */
    override fun onRetry() {
        launch(coroutineContext) {
            userGeo = userGeoRepository.load()
        }
    }

    /**
     * Each of these helpers builds a new LiveData from the repository flow on every call.
     */
    private fun observeSubscriptions(): LiveData<List<PurchaseInfo>> {
        return billingRepository.observeItems().asLiveData()
    }

    private fun observeOffers(): LiveData<List<PurchaseInfo>> {
        return billingRepository.observeQueue().asLiveData()
    }

    private fun observeProductPrices(): LiveData<Map<String, ProductInfo2>> {
        return billingRepository.observeTracks().asLiveData()
    }

    private fun observeBillingState(): LiveData<ProductSpecifications> {
        return billingRepository.observeState().asLiveData()
    }

    private fun createSubscriptionIntent(): Intent {
        return Intent(Intent.ACTION_VIEW).apply {
            val SUBSCRIPTION_URL = "https://subscription.music.example/"
            data = Uri.parse(SUBSCRIPTION_URL)
        }
    }

    private fun observeProductsForState(
        state: PurchaseState,
        productSource: SkuSource
    ) {
        // Returns without observing if no view is attached; when offline, loading is hidden and no
        // prices are requested, so this state shows no content.
        val nonNullView = view ?: return

        if (networkConnectionRepository.isConnected()) {
            observeProductPrices().observe(nonNullView, VariantsObserver(this, state, productSource))
        } else {
            nonNullView.hideLoading()
        }
    }

    private fun openUnsubscribeScreen() {
        val activity = view?.getActivity() ?: return

        // The dialog activity receives which screen to open and the sku of the current
        // subscription.
        Intent(activity, BillingOfferDialogActivity::class.java).apply {
            putExtra("extra_open_screen", "open_unsubscribe")
            putExtra("current_sku", purchaseInfo.sku)
        }
            .let(activity::startActivity)
    }

    private fun onCancelServiceSubscribeButtonClicked() {
        launch(coroutineContext) {
            billingRepository.saveItem(purchaseInfo)
        }
    }

    private fun onCancelSubscription() {
        val activity = view?.getActivity() ?: return
        billingRepository.startDownload(activity, purchaseInfo.sku)
    }

    private fun onResumeServiceSubscribeButtonClicked() {
        launch(coroutineContext) {
            billingRepository.removeItem(purchaseInfo)
        }
    }

    fun openWebSubscription() {
        val activity = view?.getActivity() ?: return

        activity.startActivity(createSubscriptionIntent())
    }

    private fun openSkuPurchase(sku: String) {
        view?.getActivity()?.let {
            billingRepository.startDownload(it, sku)
        }
    }

    /**
     * Chooses the view method by the state's ordinal: 3 shows a variant, 2 a subscription, 4 the
     * purchase result with userGeo and 5 a product. Any other ordinal, e.g. 0, shows promos built
     * from the price map.
     */
    private fun dispatchState(
        state: PurchaseState,
        productSource: SkuSource,
        productInfo: Map<String, ProductInfo2>
    ) {
        // ветвление по порядковому номеру состояния
        when (state.ordinal) {
            3 -> {
                view?.showVariant(productSource)
            }
            2 -> {
                view?.showSubscription(productSource)
            }
            4 -> {
                view?.showPurchaseResult(userGeo, productSource)
            }
            5 -> {
                view?.showProduct(productSource)
            }
            else -> {
                view?.showPromos(buildProductList(productInfo))
            }
        }
    }

    private fun buildProductList(
        productInfo: Map<String, ProductInfo2>
    ): List<SubscriptionData> {
        // Month is added before Year, each only if the map has an entry under that period's name;
        // a map holding only the year entry yields a one-item list, and an empty map an empty one.
        val productList = mutableListOf<SubscriptionData>()
        val period = BillingPeriod.Month

        productInfo[period.name]?.let {
            productList.add(
                SubscriptionData(
                    subscriptionType = period,
                    productInfo = it
                )
            )
        }

        val yearPeriod = BillingPeriod.Year
        productInfo[yearPeriod.name]?.let {
            productList.add(
                SubscriptionData(
                    subscriptionType = yearPeriod,
                    productInfo = it
                )
            )
        }

        return productList
    }

    private fun pickSubscription(purchases: List<PurchaseInfo>) {
        // The last purchase of type SUBSCRIPTION wins; a list with none leaves purchaseInfo
        // unchanged.
        purchases.forEach {
            if (it.productType == SkuType.SUBSCRIPTION) {
                purchaseInfo = it
            }
        }
    }

    private fun handleBillingState(state: ProductSpecifications) {
        // Acts only on a new state, and not once STATE_ERROR has been recorded; e.g. after
        // STATE_ERROR every later state is ignored until detachView resets the field.
        if (this.state != state.productState && this.state != PurchaseState.STATE_ERROR) {
            this.state = state.productState

            observeProductsForState(state.productState, state.productSource)
        }
    }

    internal class StateObserver(private val presenter: BillingPresenter2) : Observer<ProductSpecifications> {

        override fun onChanged(state: ProductSpecifications) {
            presenter.handleBillingState(state = state)
        }

    }

    /**
     * Both purchase observers feed pickSubscription, so the item and queue flows update the same
     * purchaseInfo.
     */
    internal class PurchasesObserver(private val presenter: BillingPresenter2) : Observer<List<PurchaseInfo>> {

        override fun onChanged(purchases: List<PurchaseInfo>) {
            presenter.pickSubscription(purchases = purchases)
        }

    }

    internal class PromosObserver(private val presenter: BillingPresenter2) : Observer<List<PurchaseInfo>> {

        override fun onChanged(purchases: List<PurchaseInfo>) {
            presenter.pickSubscription(purchases)
        }

    }

    /**
     * Captures the state and source at registration, so every later price update is dispatched
     * with the state that started the observation.
     */
    internal class VariantsObserver(private val presenter: BillingPresenter2,
                                    private val state: PurchaseState,
                                    private val productSource: SkuSource) : Observer<Map<String, ProductInfo2>> {

        override fun onChanged(productInfo: Map<String, ProductInfo2>) {
            presenter.dispatchState(
                state = state,
                productSource = productSource,
                productInfo = productInfo
            )
        }

    }

}
