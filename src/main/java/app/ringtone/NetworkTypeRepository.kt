/*
 * Reports the active connection type. It returns null when there is no active network or that
 * network is neither connected nor connecting.
 */
package app.ringtone

import android.content.Context
import android.net.ConnectivityManager

class NetworkTypeRepository(private val context: Context) {

    fun getNetworkType(): NetworkType? {

        val connectManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE)
                    as ConnectivityManager

        val networkInfo = connectManager.activeNetworkInfo

        if (networkInfo == null || !networkInfo.isConnectedOrConnecting) {
            return null
        }

        // Only TYPE_WIFI and TYPE_MOBILE get their own values, and any other type, such as
        // TYPE_ETHERNET, maps to Unknown.
        return when (networkInfo.type) {

            ConnectivityManager.TYPE_WIFI ->
                NetworkType.Wifi

            ConnectivityManager.TYPE_MOBILE ->
                NetworkType.Mobile

            else ->
                NetworkType.Unknown
        }
    }
}
