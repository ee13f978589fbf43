package app.ad.presenter

import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v4.media.session.MediaSessionCompat
import android.util.Log
import androidx.lifecycle.lifecycleScope
import app.ads7.ScreenView
import app.ads9.AdPresenter
import app.ads10.AdPlayer
import app.audio.io.AppPreferences
import app.billing2.ProductSpecifications
import app.billing2.PurchaseState
import app.common.appFromContext
import app.dialog2.ForegroundListener
import app.dialog2.ForegroundTracker
import app.domain.repository.Repository
import app.playback2.MusicServiceConnection
import app.resources.Logger
import ads.AudioAdSettingsRepository
import com.app.ad.audio.instreamatic.AdmanDialogActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * adPlayed should be true if user has subscription
 */
class CommonAdPresenter(
    private val audioAdInteractor: ScreenView,
    private val interstitialInteractor: AdPresenter,
    private val musicServiceConnection: MusicServiceConnection,
    private val audioAdSettingsRepository: AudioAdSettingsRepository,
    private val billingRepository: Repository,
    private val taskMonitor: ForegroundTracker,
    private val context: Context
) : MainPresenter {

    private val purchaseState = MutableStateFlow(PurchaseState.STATE_PURCHASED)
    private var adPlayed = false
    private var viewJob: Job? = null
    private var foregroundListener: ForegroundListener? = null

    private var presenterView: IntentScreen? = null

    private var mediaSession: MediaSessionCompat? = null

    init {
        (context.appFromContext().applicationScope()).launch {
            try {
                billingStates().onEach { productSpecs ->
                    purchaseState.value = productSpecs.productState
                }.collect()
            } catch (e: Exception) {
                Log.e(TAG, e.toString())
            }
        }
    }


    override fun observeState(afterAdComplete: () -> Unit) {
        if (isReady()) {
            refreshView()
            return
        }
        if (adPlayed) {
            afterAdComplete()
        } else {
            if (canShowInterstitial()) {
                runAfterInterstitial(afterAdComplete)
            } else {
                if (shouldShowAudioAd()) {
                    playAudioAd(afterAdComplete)
                } else {
                    afterAdComplete()
                }
            }
        }
    }

    override fun attachSession(session: MediaSessionCompat?) {
        mediaSession = session
    }

    override fun release() {
        viewJob?.cancel()
        viewJob = null
        presenterView = null
    }

    override fun setView(view: IntentScreen) {
        Logger.log(TAG, "viewResumed in commonAdPresenter")
        presenterView = view
        viewJob?.cancel()
        viewJob = view.lifecycleScope.launch {
            purchaseState.collect { state ->
                when (state) {
                    PurchaseState.STATE_PURCHASED, PurchaseState.STATE_CANCELED -> {
                        markAdPlayed()
                    }
                    PurchaseState.STATE_MARKET_CONNECTION_ERROR -> {
                        val savedDevPurchasedState = AppPreferences.getSubscriptionState(context)
                        if (savedDevPurchasedState == PurchaseState.STATE_PURCHASED.ordinal ||
                            savedDevPurchasedState == PurchaseState.STATE_CANCELED.ordinal
                        ) {
                            markAdPlayed()
                        } else {
                            adPlayed = false
                        }
                    }
                    else -> {
                        adPlayed = false
                    }
                }
            }
        }
    }

    override fun connect() {
        if (!adPlayed) {
            prepareInterstitial()
            if(isAdEnabled()) {
                audioAdInteractor.onLoadingStarted()
            }
        }
    }

    override fun isReady(): Boolean {
        return audioAdInteractor.model.isPlaying
    }


    private fun prepareInterstitial() {
        (taskMonitor.getActivity())?.run {
            interstitialInteractor.present(this)
        }
    }

    private fun runAfterInterstitial(afterAdComplete: () -> Unit) {
        (taskMonitor.getActivity())?.run {
            interstitialInteractor.presentWithCallback(
                this,
                InterstitialCallback(afterAdComplete)
            )
        } ?: afterAdComplete()
    }

    private fun showAdBanner() {
        val activity = taskMonitor.getActivity()
        when {
            activity == null -> {
                launchAdDialog()
            }
            activity is AppCompatScreen -> {
                Logger.log(TAG, "showAdBanner: banner is showing")
            }
            else -> {
                startAdActivity(activity)
            }
        }
    }

    private fun handleAudioAdRequest(audioAd: AdPlayer) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            presenterView?.handleIntent(Intent(context, AdmanDialogActivity::class.java))
        }
        if (isAppForeground()) {
            showAdBanner()
        } else {
            registerForegroundListener(audioAd)
        }
    }

    private fun billingStates(): Flow<ProductSpecifications> {
        return billingRepository.observeState()
    }

    private fun resumeMusicPlayback() {
        musicServiceConnection.transportControls?.play()
    }

    private fun pauseMusicPlayback() {
        musicServiceConnection.transportControls?.pause()
    }

    private fun refreshView() {
        presenterView?.prepare()
    }

    private fun playAudioAd(afterAdComplete: () -> Unit) {
        audioAdInteractor.setListener(object : ScreenView.Listener {

            override fun onModelReady(audioAdSource: AdPlayer) {
                handleAudioAdRequest(audioAdSource)
                pauseMusicPlayback()
            }

            override fun onDismissed() {
                unregisterForegroundListener()
                afterAdComplete()
                resumeMusicPlayback()
            }
        })
    }

    private fun launchAdDialog() {
        val intent = Intent(context, AdmanDialogActivity::class.java)
        intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK
                or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        context.startActivity(intent)
    }

    private fun startAdActivity(
        context: Context
    ) {
        val intentToStart = Intent(context, AdmanDialogActivity::class.java)
        context.startActivity(intentToStart)
    }

    private fun registerForegroundListener(audioAd: AdPlayer) {
        foregroundListener = object : ForegroundListener {
            override fun onForeground() {
                if (audioAd.isPlaying) {
                    showAdBanner()
                }
            }
        }
        taskMonitor.addForegroundListener(foregroundListener!!)
    }

    private fun unregisterForegroundListener() {
        foregroundListener?.let {
            taskMonitor.removeForegroundListener(it)
        }
    }

    private fun shouldShowAudioAd(): Boolean {
        return isAdEnabled() && isAdTimeWindowOpen()
    }

    private fun isAppForeground(): Boolean {
        return taskMonitor.isForeground()
    }

    private fun canShowInterstitial(): Boolean {
        return !isAdEnabled() || isAppForeground()
    }

    private fun markAdPlayed() {
        adPlayed = true
        interstitialInteractor.dismiss()
    }

    private fun isAdEnabled() = audioAdSettingsRepository.isEnabled()

    private fun isAdTimeWindowOpen(): Boolean {
        val now = System.currentTimeMillis()
        val timeToShowAd = audioAdSettingsRepository.getAdTimestamp() + audioAdSettingsRepository.getShowTimeInterval() * 1000
        return 1 <= timeToShowAd && timeToShowAd < now
    }

    inner class InterstitialCallback(
        private val afterAdComplete:
            () -> Unit
    ) : AdPresenter.Callback() {
        override fun onShow() {
            pauseMusicPlayback()
        }

        override fun onFailure() {
            afterAdComplete()
            resumeMusicPlayback()
            connect()
        }
    }

    companion object {
        private const val TAG = "CommonAdPresenter"
    }
}
