/*
 * Supplies banner and native ads through the BillingDataSource methods, handing the loading to an
 * AdBanner and an ItemFeed.SeekableSession. Banners come from an Observable that wraps one
 * loadBanner callback per subscription. It resubscribes after failures and, unless settings say
 * otherwise, after each success. Native items come from a Flow whose session is positioned with
 * seekTo first. startPurchase and restorePurchases forward visibility changes to the banner
 * repository, and close destroys both repositories.
 */
package app.ads5

import android.app.Activity
import app.ads12.DetachableBannerView
import app.ads2.ViewController
import app.ads4.ComprehensiveSettings
import app.feed3.ItemFeed
import app.resources.Logger
import ads2.AdBanner
import kotlinx.coroutines.flow.Flow
import util.callback.ValueCallback
import java.util.concurrent.TimeUnit
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

/**
 * Менеджер для работы с баннерной рекламой
 */
internal class BannerAdManager(
    private val bannerRepository: AdBanner,
    private val nativeRepository: ItemFeed.SeekableSession,
    private val adPreferences: ComprehensiveSettings
) : BillingDataSource {

    /**
     * Наблюдаемая [Observable] для загрузки баннера
     */
    override fun loadStatus(activity: Activity): Observable<DetachableBannerView> {
        // Each subscription starts one loadBanner call; a failure reaches retryWhen, which waits
        // 30 seconds and subscribes again, with no limit on attempts.
        val load = Observable.create<DetachableBannerView> { emitter -> startBannerLoad(activity, emitter) }
            .retryWhen { throwableFlowable -> throwableFlowable.delay(30L, TimeUnit.SECONDS) }

        // When isVisible() is false, every completed load is followed by another after priority
        // milliseconds, e.g. priority 60000 yields a fresh banner about once a minute; otherwise a
        // single banner is delivered.
        return if (adPreferences.isVisible()) load
        else load.repeatWhen { objectObservable ->
            objectObservable.delay(adPreferences.priority.toLong(), TimeUnit.MILLISECONDS)
        }
    }

    /**
     * Поток [Flow] со списком нативной рекламы
     */
    override fun observeItems(activity: Activity): Flow<List<ViewController>> {
        val loadTimeout = adPreferences.threshold
        val nativeStep = adPreferences.retryCount.toLong()

        // seekTo runs before loadItems so the session is positioned by threshold when loading
        // starts; retryCount is passed as the step.
        nativeRepository.seekTo(loadTimeout)
        return nativeRepository.loadItems(activity, nativeStep)
    }

    /**
     * Уничтожение
     */
    override fun close() {
        destroyBannerRepository()
        destroyNativeRepository()
    }

    /**
     * Вызывается, когда [activity] соответсвующая [BannerAdManager] приложения
     * становится видимой для пользователя
     */
    override fun startPurchase(activity: Activity) {
        bannerRepository.onResume(activity)
    }

    /**
     * Вызывается, когда [activity] соответсвующая [BannerAdManager] приложения
     * становится невидимой для пользователя
     */
    override fun restorePurchases(activity: Activity) {
        bannerRepository.onPause(activity)
    }

    /**
     * Начинает загрузку баннеров
     */
    private fun startBannerLoad(activity: Activity, emitter: ObservableEmitter<DetachableBannerView>) {
        Logger.info("Advertising", "start loading banner")
        bannerRepository.loadBanner(activity, object : ValueCallback<DetachableBannerView> {
            override fun onDone() {
                Logger.info("Advertising", "banner load failed")
                // onDone counts as a failure, and the generic exception triggers the 30-second
                // retry above.
                if (!emitter.isDisposed()) emitter.onError(Exception())
            }

            override fun onValue(advertisement: DetachableBannerView) {
                Logger.info("Advertising", "banner loaded")
                if (!emitter.isDisposed()) {
                    emitter.onNext(advertisement)
                    emitter.onComplete()
                } else {
                    // A banner that arrives after the subscriber disposed is detached from its
                    // parent instead of being emitted.
                    advertisement.detachFromParent()
                }
            }
        })
    }

    /**
     * Уничтожение репозитория для баннерной рекламы
     */
    fun destroyBannerRepository() {
        bannerRepository.destroy()
    }

    /**
     * Очищение репозитория для Нативной рекламы
     */
    fun destroyNativeRepository() {
        nativeRepository.destroy()
    }

    companion object
}
