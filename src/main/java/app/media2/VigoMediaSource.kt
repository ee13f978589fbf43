/*
 * Reports playback of a track stream to the Vigo SDK. initSession builds the shared bootstrap
 * once, and setTrack stores the key strength level used by the next play. play starts a tracker
 * bound to the player and, in the background, resolves the stream host's IP address and fetches
 * the URL's headers through the API's headUrl call, feeding both to the current tracker. stop ends
 * the tracker and cancels pending lookups, and play calls it first so that results for one track
 * never reach the next.
 */
package app.media2

import android.content.Context
import android.net.Uri
import app.billing2.KeyStrength
import app.network.MusicApi
import app.prefs.TextProvider
import com.app.Track
import com.google.android.exoplayer2.Player
import extensions.isCancelledBy
import java.lang.ref.WeakReference
import java.net.InetAddress
import vigo.sdk.VigoBootstrapBuilder
import vigo.sdk.VigoSession
import io.reactivex.Maybe
import io.reactivex.MaybeEmitter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VigoMediaSource private constructor(
    private val contextRef: WeakReference<Context>,
    private val vigoRepository: TextProvider,
    private val api: MusicApi
) : PlaybackInteractor {

    /**
     * Tracker for the track now playing; it is null between stop and the next HTTP play.
     */
    private var mediaPlayer: VigoSession? = null
    private var session: VigoBootstrapBuilder? = null
    private var mediaConfig = KeyStrength.EMPTY
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    override fun initSession() {
        // Built at most once, so later calls keep the first builder, and play does nothing until
        // this has run.
        if (session == null) {
            val builder = VigoBootstrapBuilder.getInstance(
                contextRef.get(),
                vigoRepository.getButtonText()
            ).apply {
                enable()
                trackApi(vigoRepository.getSubtitle())
                trackAudio(vigoRepository.getTitle())
            }
            session = builder
        }
    }

    override fun play(player: Player, trackUri: Uri) {
        val vigo = session ?: return
        // Ends any previous tracker and clears pending subscriptions before a new one starts.
        stop()
        // Only schemes starting with http, which covers http and https, are tracked. Any other URI
        // leaves mediaPlayer null after stop.
        if (isHttpUri(trackUri)) {
            val tracker = vigo.createTracker(vigoRepository.getTitle())
            mediaPlayer = tracker
            tracker.startWithPlayer(player, null, mediaConfig.level, false)

            if (trackUri.host != null) {
                val hostSub = getIpAddressForHost(trackUri)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe { host -> updateSourceHost(this, trackUri, host) }
                hostSub.isCancelledBy(disposables)
            }

            val headersSub = getTrackUrlHeaders(trackUri)
                .subscribe { headers -> applyCdnHeader(this, headers) }
            headersSub.isCancelledBy(disposables)
        }
    }

    override fun setTrack(track: Track) {
        // This must run before play, because the level is read when the tracker starts.
        mediaConfig = KeyStrength(track.streamUrl)
    }

    override fun stop() {
        mediaPlayer?.let {
            it?.stopSession()
            mediaPlayer = null
        }
        // clear disposes pending lookups but keeps the composite usable for the next play.
        disposables.clear()
    }

    private fun getIpAddressForHost(uri: Uri): Maybe<String> {
        return Maybe.create { e -> resolveHostAddress(uri, e) }
    }

    private fun getTrackUrlHeaders(uri: Uri): Maybe<Map<String, List<String>>> {
        return Maybe.create { e -> fetchTrackHeaders(this, uri, e) }
    }

    private fun isHttpUri(uri: Uri): Boolean =
        uri.scheme?.startsWith("http") == true

    companion object {
        fun create(
            appContext: Context,
            vigoRepository: TextProvider,
            api: MusicApi
        ): VigoMediaSource =
            VigoMediaSource(WeakReference(appContext), vigoRepository, api)

        private fun resolveHostAddress(uri: Uri, sink: MaybeEmitter<String>) {
            try {
                val address = InetAddress.getByName(uri.host).hostAddress
                sink.onSuccess(address)
            } catch (e: Exception) {
                // A failed lookup completes empty, so the tracker's host is simply not set.
                sink.onComplete()
            }
        }

        private fun fetchTrackHeaders(
            source: VigoMediaSource,
            uri: Uri,
            sink: MaybeEmitter<Map<String, List<String>>>
        ) {
            source.api.headUrl(uri.toString()).enqueue(object : Callback<Void> {
                override fun onResponse(call: Call<Void>, response: Response<Void>) {
                    // onResponse fires for any HTTP status, so error responses still pass their
                    // headers on.
                    sink.onSuccess(response.headers().toMultimap())
                }

                override fun onFailure(call: Call<Void>, t: Throwable) {
                    sink.onComplete()
                }
            })
        }

        private fun updateSourceHost(source: VigoMediaSource, trackUri: Uri, host: String) {
            source.mediaPlayer?.setHost(Uri.parse("${trackUri.scheme}://$host/"))
        }

        private fun applyCdnHeader(source: VigoMediaSource, headers: Map<String, List<String>>) {
            // Only the first value of the header is used, and without the header nothing is set.
            headers["x-cdn-location"]?.get(0)?.let {
                source.mediaPlayer?.setCdnLocation("cdnVideo", it)
            }
        }
    }
}
