/*
 * Chooses the ringtone state from the connection type and the network operator. The network type
 * is read first, and a null type fails the Single with NetworkFailure. Only a Mobile connection
 * goes on to the operator lookup, whose answer is matched against the ringtoneLinks map. Every
 * other type succeeds with NotAllowedByNetworkType.
 */
package app.ringtone

import app.network.error.ResponseException
import app.ringtone.model.OpsosInfo
import app.ringtone.model.RingtoneLink
import app.ringtone.model.RingtoneState
import java.util.Locale
import io.reactivex.Single
import io.reactivex.SingleEmitter

class RingtoneLinksSource(
    private val networkOperatorInfoRepository: NetworkOperatorInfoRepository,
    private val networkTypeRepository: NetworkTypeRepository
) : RingtoneInteractor {

    override fun fetchRingtones(ringtoneLinks: Map<String, String>): Single<RingtoneState> {

        // The network type is read as soon as fetchRingtones is called, not when the Single is
        // subscribed.
        val networkTypeSource = networkTypeRepository
            .getNetworkType()
            ?.let { Single.just(it) }
            ?: Single.error<NetworkType>(ResponseException.NetworkFailure)

        // Building this Single sends no request; the API call only happens if flatMap subscribes
        // to it for a Mobile connection.
        val networkOperatorSource =
            networkOperatorInfoRepository
                .getNetworkOperatorInfo()
                .map { mapLinks(it, ringtoneLinks) }

        return networkTypeSource
            .flatMap { networkType ->
                networkAllowedOrError(networkOperatorSource, networkType)
            }
    }

    /**
     * NotFound gives the same LoadingState as an operator that has no usable link.
     */
    private fun mapLinks(
        state: OpsosInfo,
        ringtoneLinks: Map<String, String>
    ): RingtoneState =
        when (state) {

            is OpsosInfo.NotFound ->
                RingtoneState.LoadingState

            is OpsosInfo.Found ->
                resolveLink(state, ringtoneLinks)
        }

    private fun resolveLink(
        state: OpsosInfo.Found,
        ringtoneLinks: Map<String, String>
    ): RingtoneState {

        // The operator value is lowercased with the default locale before the lookup, so map keys
        // must be lowercase to match.
        val operator = state.value.lowercase(Locale.getDefault())
        val linkUrl = ringtoneLinks[operator]
            ?: return RingtoneState.LoadingState

        val ringtoneLink = operatorLink(linkUrl, operator)
            ?: return RingtoneState.LoadingState

        return RingtoneState.MegafoneState(ringtoneLink)
    }

    /**
     * Only one hard-coded operator key produces a link, so any other operator still ends in
     * LoadingState even when the map has a URL for it.
     */
    private fun operatorLink(linkUrl: String, operator: String): RingtoneLink? =
        when (operator) {
            "megafon" -> RingtoneLink.MegafoneLink(linkUrl)
            else -> null
        }

    private fun networkAllowedOrError(
        networkOperatorSource: Single<RingtoneState>,
        networkType: NetworkType
    ): Single<RingtoneState> =
        when (networkType) {

            is NetworkType.Mobile ->
                networkOperatorSource

            else ->
                Single.create { emitter -> emitDefault(emitter) }
        }

    /**
     * This emits a success, not an error, so subscribers receive the non-mobile case as an
     * ordinary state.
     */
    private fun emitDefault(emitter: SingleEmitter<RingtoneState>) {
        emitter.onSuccess(RingtoneState.NotAllowedByNetworkType)
    }
}
