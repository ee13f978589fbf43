/*
 * Streams batches of native ad controllers to a feed. The flow returned by loadItems registers a
 * callback on the ad source, then polls on the IO dispatcher, asking the source to show ads
 * whenever no request is pending and showCounter reports remaining shows. Each loaded batch goes
 * into a bounded cache, and the whole cache is emitted. seekTo sets that bound and the counter, so
 * it should run before loading; destroy releases every cached ad.
 */
package app.feed3

import android.app.Activity
import app.ads.AdController
import app.ads.AdLoadException
import app.ads.ItemsCallback
import app.ads2.ViewController
import app.resources.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.onSuccess
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import java.util.LinkedList

class NativeRepository(
    private val nativeAdSource: AdController,
    private val showCounter: ShowCounter
) : ItemFeed.SeekableSession {

    /**
     * Stays zero until seekTo runs, so with a bound of zero trimAndAdd adds an ad (size 1 > 0) and
     * at once removes and releases that same ad.
     */
    private var maxCacheSize = 0
    private var cachedAds: LinkedList<ViewController> = LinkedList()

    // Keeps at most maxCacheSize ads, releasing the oldest one on overflow.
    private fun trimAndAdd(ad: ViewController) {
        cachedAds.addLast(ad)
        if (cachedAds.size > maxCacheSize) {
            cachedAds.removeFirst().release()
        }
    }

    private fun checkCapReached() : Boolean = showCounter.hasRemaining()

    private fun releaseAll() {
        for (ad in cachedAds) { ad.release() }
        cachedAds.clear()
    }

    private fun loadFromRepository(activity: Activity, interval: Long): Flow<List<ViewController>> = channelFlow<List<ViewController>> {
        // Either callback clears this flag, so the next poll cycle can issue a new show request.
        var started = false
        nativeAdSource.setListener(object : ItemsCallback {
            override fun onItemsLoaded(adList: List<ViewController>) {
                started = false
                for (ad in adList) { trimAndAdd(ad) }
                // The counter is decremented only when the channel accepts the send, once per new
                // ad; for example, a batch of 3 ads gives three decrements.
                trySend(cachedAds).onSuccess {
                    repeat(adList.size) { showCounter.decrement() }
                }
            }

            override fun onFinished() {
                started = false
                // Closing with a cause ends the flow with this exception.
                close(AdLoadException("appodeal Native failed"))
            }
        })
        try {
            withContext(Dispatchers.IO) {
                // Requests ads each cycle while none is pending, until the channel closes,
                // the scope is cancelled or the source can show no more.
                do {
                    Logger.log("NativeRepository", "native cycle")
                    if (!started && checkCapReached()) {
                        started = true
                        nativeAdSource.show(activity)
                    }
                    delay(interval)
                } while (!isClosedForSend && isActive && nativeAdSource.canShow())
            }
            // Suspends until the collector cancels or the channel is closed, and clears the
            // listener at that point.
            awaitClose { nativeAdSource.setListener(null) }
        } finally {
            nativeAdSource.setListener(null)
        }
    }.catch {
        // Resets the counter and swallows the upstream error, so the flow completes normally.
        showCounter.reset()
    }

    override fun seekTo(maxCacheSize: Int) {
        this.maxCacheSize = maxCacheSize
        showCounter.reset()
        showCounter.start(maxCacheSize)
    }

    override fun loadItems(activity: Activity, interval: Long): Flow<List<ViewController>> = loadFromRepository(activity, interval)
            .retry { error ->
                Logger.log("NativeRepository", "retry load native")
                // Retries only for AdLoadException and lets any other error propagate.
                error is AdLoadException
            }

    /**
     * Releases and clears every cached ad, then asks the source to load again.
     */
    override fun destroy() {
        releaseAll()
        nativeAdSource.load()
    }
}
