/*
 * Switches banner, native and interstitial ads on or off according to the purchase state from the
 * billing repository. The init block copies each emitted state into a StateFlow, and unregister
 * collects that flow on the screen's lifecycle scope, calling disableAds or resumeAds;
 * isAdsBlocked is the shared flag every interstitial path checks. Native ad lists flow from
 * adInteractor into a BehaviorSubject exposed by getItems, while banners arrive through Rx
 * subscriptions held in bannerDisposables. setInterstitialInteractor and setAdInteractor must run
 * before any path reaches those lateinit fields.
 */
package app.ad.presenter

import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import androidx.lifecycle.lifecycleScope
import app.ad.instream.InstreamListener
import app.ads12.DetachableBannerView
import app.ads2.ViewController
import app.ads5.BillingDataSource
import app.ads9.AdPresenter as InterstitialAdPresenter
import app.domain.repository.Repository as BillingRepository
import app.billing2.ProductSpecifications
import app.billing2.PurchaseState
import app.billing2.PurchaseState.STATE_CANCELED
import app.billing2.PurchaseState.STATE_MARKET_CONNECTION_ERROR
import app.billing2.PurchaseState.STATE_PURCHASED
import ads3.InterstitialAdController.Callback
import app.playback2.MusicServiceConnection
import app.resources.logDebug
import app.resources.logInfo
import app.playback3.GridSpanProvider as ObserveSubscriptionStateUseCase
import com.app.custom.DispatcherScope
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal class AdPresenter(
    private val billingRepository: BillingRepository,
    private val musicServiceConnection: MusicServiceConnection,
    applicationScope: CoroutineScope,
    private val subscriptionStateInPreferencesUseCase: ObserveSubscriptionStateUseCase
) : MainScreen, CoroutineScope {

    /**
     * Supplies coroutineContext, so launch in loadNativeAds and cancel in onDestroy work against
     * this scope.
     */
    private val appScope = DispatcherScope()

    private lateinit var adPresenterComponent: InstreamListener
    /**
     * Set by setInterstitialInteractor; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var interstitialInteractor: InterstitialAdPresenter
    /**
     * Set by setAdInteractor; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var adInteractor: BillingDataSource

    /**
     * Set to true by disableAds and to false by resumeAds.
     */
    private val isAdsBlocked: AtomicBoolean = AtomicBoolean(false)

    /**
     * Starts at STATE_PURCHASED, so a collector started before the repository emits first runs
     * disableAds.
     */
    private val purchaseState: MutableStateFlow<PurchaseState> =
        MutableStateFlow(STATE_PURCHASED)

    /**
     * If the repository flow throws, the error is logged, collection ends and purchaseState keeps
     * its last value.
     */
    init {
        applicationScope.launch {
            try {
                observePurchases()
                    .onEach { purchaseState.value = it.productState }
                    .collect()
            } catch (e: Exception) {
                Log.e(TAG, e.toString())
            }
        }
    }


    /**
     * Replays the latest native list to each new getItems subscriber and holds nothing until the
     * first list arrives.
     */
    private val currentNativeListSubject: BehaviorSubject<List<ViewController>> =
        BehaviorSubject.create()

    /**
     * Set by unregister; addListener clears it only for the same instance.
     */
    private var view: ActivityScreen? = null
    private var nativeAdsJob: Job? = null
    private var viewResumedJob: Job? = null

    private var bannerDisposables: CompositeDisposable =
        CompositeDisposable()

    override val coroutineContext: CoroutineContext
        get() = appScope.coroutineContext

    /**
     * hide() keeps callers from casting back to the subject and pushing values.
     */
    override fun getItems(): Observable<List<ViewController>> =
        currentNativeListSubject.hide()

    /**
     * Cancels only the appScope context, which stops nativeAdsJob; viewResumedJob lives in the
     * screen's lifecycleScope and is untouched.
     */
    override fun onDestroy() {
        cancel()
    }

    fun setInterstitialInteractor(interstitialInteractor: InterstitialAdPresenter) {
        this.interstitialInteractor= interstitialInteractor
    }

    override fun removeListener(view: ActivityScreen) {
        logInfo(TAG, "onRemoteSettingLoaded")
        if (!isAdsBlocked.get())
            interstitialInteractor.present(view.activity)
    }

    /**
     * Stores the component, then hands this presenter to it through onDialogEvent.
     */
    override fun setListener(adPresenterComponent: InstreamListener) {
        this.adPresenterComponent = adPresenterComponent
        this.adPresenterComponent.onDialogEvent(this)
    }

    override fun checkAndShowInterstitial(callback: Callback?) {
        val activity = view?.activity
        if (null != activity && !isAdsBlocked.get()) {
            // Playback state is read before the ad shows. With STATE_PLAYING or STATE_BUFFERING,
            // needResumePlayback is true and onFailure calls play again.
            val state = musicServiceConnection.playbackState.value
            val needResumePlayback = null != state && (
                    state.state == PlaybackStateCompat.STATE_BUFFERING ||
                            state.state == PlaybackStateCompat.STATE_PLAYING)
            interstitialInteractor.presentWithCallback(activity,
                object : InterstitialAdPresenter.Callback() {
                    override fun onFailure() {
                        logDebug(TAG, "onInterstitialShowed")
                        if (needResumePlayback)
                            musicServiceConnection.transportControls?.play()
                        // Tries another present, which rechecks the stored view and isAdsBlocked.
                        showInterstitialIfAllowed()
                    }

                    override fun onShow() {
                        musicServiceConnection.transportControls?.pause()
                    }
                })
        }
    }

    /**
     * Through detach, this also cancels the purchase-state collector, so ads ignore state changes
     * until unregister runs again.
     */
    override fun register(view: ActivityScreen) {
        logInfo(TAG, "viewPaused in adPresenter")
        cancelNativeAdsLoad()
        detach(view)
    }

    fun setAdInteractor(interactor: BillingDataSource) {
        this.adInteractor = interactor
    }

    override fun attach(view: ActivityScreen) {
        // Uses the view stored by unregister, not the argument; nothing happens when none is
        // stored.
        val activity = this.view?.activity

        if (activity != null)
            adInteractor.restorePurchases(activity)
    }


    /**
     * clear() drops the banner subscriptions but leaves the container usable for loadBannerAd.
     */
    override fun detach(view: ActivityScreen) {
        viewResumedJob?.cancel()
        viewResumedJob = null

        adInteractor.startPurchase(view.activity)

        bannerDisposables.clear()
    }

    override fun addListener(view: ActivityScreen) {
        // Identity check keeps an older screen from clearing a newer one.
        if (this.view === view)
            this.view = null
    }

    override fun unregister(view: ActivityScreen) {
        logInfo(TAG, "viewResumed in adPresenter")

        this.view = view

        // The previous job is cancelled only after the new one has been launched
        val previousJob = viewResumedJob
        viewResumedJob = view.lifecycleScope.launch {
            purchaseState.onEach {
                when (it) {
                    STATE_PURCHASED,
                    STATE_CANCELED -> disableAds()
                    // Falls back to the value stored in preferences, compared with enum ordinals:
                    // STATE_PURCHASED or STATE_CANCELED keeps ads disabled, any other number
                    // resumes them.
                    STATE_MARKET_CONNECTION_ERROR -> {
                        val value = subscriptionStateInPreferencesUseCase.getGridSpanCount()

                        if (value != STATE_PURCHASED.ordinal &&
                            value != STATE_CANCELED.ordinal
                        ) {
                            resumeAds()
                        } else {
                            disableAds()
                        }
                    }
                    else -> resumeAds()
                }
            }.collect()
        }
        previousJob?.cancel()
    }

    private fun showInterstitialIfAllowed() {
        val activity = view?.activity

        if (activity != null && !isAdsBlocked.get())
            interstitialInteractor.present(activity)
    }

    /**
     * detach cancels viewResumedJob, the collector that calls this, so it stops at its next
     * suspension. Later states are missed until unregister launches a new collector.
     */
    private fun disableAds() {
        isAdsBlocked.set(true)
        cancelNativeAdsLoad()
        view?.let { detach(it) }
        view?.onFinished()
        adInteractor.close()
        interstitialInteractor.dismiss()
    }

    private fun cancelNativeAdsLoad() {
        nativeAdsJob?.cancel()
        nativeAdsJob = null
    }

    private fun observePurchases(): Flow<ProductSpecifications> =
        billingRepository.observeState()

    private fun resumeAds() {
        // The flag is cleared first so that showInterstitialIfAllowed below passes its check.
        isAdsBlocked.set(false)
        loadBannerAd()
        loadNativeAds()
        showInterstitialIfAllowed()
    }

    private fun loadBannerAd() {
        val view = view ?: return
        val activity = view.activity

        // Adding to a disposed CompositeDisposable disposes the new subscription at once, so a
        // fresh container replaces it.
        if (bannerDisposables.isDisposed)
            bannerDisposables = CompositeDisposable()
        else
            bannerDisposables.clear()

        val bannerDisposable = adInteractor.loadStatus(activity)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { zBanner: DetachableBannerView ->
                logInfo(TAG, "Banner loaded and can be shown")
                // Uses the view current at delivery, not the one captured when loading; attach
                // then restores purchases with its activity.
                this.view?.run {
                    onResult(zBanner)
                    attach(this)
                }
            }

        bannerDisposables.add(bannerDisposable)
    }

    private fun loadNativeAds() {
        val view = view ?: return

        // Only one native ads collection runs at a time.
        nativeAdsJob?.cancel()
        nativeAdsJob = launch {
            adInteractor.observeItems(view.activity)
                .onEach {
                    // Drops lists that arrive after the job has been cancelled.
                    if (isActive) currentNativeListSubject.onNext(it)
                }
                .collect()
        }
    }

    companion object {

        private const val TAG = "AdPresenter"
    }
}
