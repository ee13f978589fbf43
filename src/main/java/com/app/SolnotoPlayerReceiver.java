package com.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Base of the screens' receivers for the player's status broadcasts (e.g.
 * "solnoto.net.huaweiPLAYER_STATUS_CHANGED"). Each screen overrides onReceive with its own
 * handling and then passes the intent on to this one, which has no handling of its own.
 */
public class SolnotoPlayerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
