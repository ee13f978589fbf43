/*
 * Relays connectivity broadcasts to one listener. onResult stores the listener and registers this
 * receiver for the connectivity action. onReceive reports the network as available or lost, based
 * on the network info in the broadcast. onStarted unregisters the receiver and drops the listener.
 * onResult must run before onStarted, because unregistering a receiver that was never registered
 * throws IllegalArgumentException.
 */
package com.app.network.state;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.listener.LoadCallback;
import app.listener.NetworkStateListener;

public class NetworkStateChangeBroadcastReceiver extends BroadcastReceiver implements LoadCallback {

    private final Context context;
    private final IntentFilter filter = new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
    private NetworkStateListener listener;

    public NetworkStateChangeBroadcastReceiver(Context ctx) {
        this.context = ctx;
    }

    private boolean isNetworkConnected(Intent intent) {
        NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);

        // A missing network-info extra counts as disconnected, so it is reported as lost.
        return (networkInfo != null && networkInfo.isConnected());
    }

    @Override
    public void onStarted() {
        this.context.unregisterReceiver(this);
        this.listener = null;
    }

    @Override
    public void onResult(NetworkStateListener listener) {
        this.listener = listener;
        this.context.registerReceiver(this, this.filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final boolean isConnected = this.isNetworkConnected(intent);

        // The field is null after onStarted; in that case the broadcast is ignored.
        final NetworkStateListener currentListener = this.listener;
        if (currentListener != null) {
            if (isConnected) {
                currentListener.onNetworkAvailable();
            } else {
                currentListener.onNetworkLost();
            }
        }
    }
}
