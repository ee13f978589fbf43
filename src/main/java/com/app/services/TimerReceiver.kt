/*
 * Stops playback on the given MusicService when a local broadcast matching TimerStorageFactory's
 * filter arrives. The registered flag makes register and unregister safe to repeat without double
 * registration. onReceive ignores the intent contents.
 */
package com.app.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.app.data.MusicService
import timerstorage.TimerStorageFactory

class TimerReceiver(private val musicService: MusicService) : BroadcastReceiver() {

    private var registered: Boolean = false

    fun register(context: Context) {
        if (registered.not()) {
            LocalBroadcastManager.getInstance(context).registerReceiver(
                this, TimerStorageFactory.createIntentFilter()
            )
            registered = true
        }
    }

    fun unregister(context: Context) {
        if (registered) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this)
            registered = false
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        musicService.stopPlayback()
    }
}
