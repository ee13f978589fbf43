/*
 * Forwards connectivity broadcasts to SdkGlobals.listener as onNetworkChanged(null), except the
 * first one each receiver instance gets.
 */
package vigo.sdk.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import vigo.sdk.SdkGlobals;

public class VigoConnectivityReceiver extends BroadcastReceiver {
	
	volatile boolean skipFirst = false;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// The first broadcast received is ignored
		if (!skipFirst) {
			skipFirst = true;
			return;
		}
		SdkGlobals.listener.onNetworkChanged(null);
	}
}
