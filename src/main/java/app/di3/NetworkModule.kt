/*
 * Dagger module that picks how network state is watched. One NetworkStateDispatcher per component
 * wraps either a ConnectivityManager-based monitor or a broadcast receiver, chosen by the running
 * SDK level.
 */
package app.di3

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import app.listener.ConnectivityNetworkMonitor
import app.listener.NetworkStateDispatcher
import com.app.network.state.NetworkStateChangeBroadcastReceiver
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class NetworkModule {

    @Singleton
    @Provides
    fun createNetworkStateMonitor(context: Context): NetworkStateDispatcher {
        // API 26+ monitors through ConnectivityManager, older versions through a broadcast receiver
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The safe cast yields null instead of throwing if the service is missing or of
            // another type, and the monitor is built with that value as it is.
            val connectivityManager =
                context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

            return NetworkStateDispatcher(receiver = ConnectivityNetworkMonitor(connectivityManager))
        } else {
            // The receiver gets the Context as passed, not its application context.
            return NetworkStateDispatcher(receiver = NetworkStateChangeBroadcastReceiver(context))
        }
    }
}
