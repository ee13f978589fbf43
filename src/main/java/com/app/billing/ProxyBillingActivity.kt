package com.app.billing

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Runs the store's purchase screen for [HuaweiBillingDataSource]: it starts the resolution that the
 * purchase-intent request returned ("response_buy_pending_intent" or "response_buy_intent") and hands
 * the store's answer back through the local broadcast "proxy_activity_response_intent_action", with the
 * result data under "response_bundle_key", then closes.
 */
class ProxyBillingActivity : Activity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // After a re-creation the store screen is already running; its result still comes here.
    if (savedInstanceState != null) return

    val pendingIntent = intent.getParcelableExtra<PendingIntent>(EXTRA_PENDING_INTENT)
    val resolutionIntent = intent.getParcelableExtra<Intent>(EXTRA_INTENT)
    try {
      when {
        pendingIntent != null ->
          startIntentSenderForResult(pendingIntent.intentSender, REQUEST_CODE, null, 0, 0, 0)
        resolutionIntent != null -> startActivityForResult(resolutionIntent, REQUEST_CODE)
        else -> sendResultAndFinish(null)
      }
    } catch (e: IntentSender.SendIntentException) {
      Log.e(TAG, "Can't start the purchase screen", e)
      sendResultAndFinish(null)
    } catch (e: RuntimeException) {
      Log.e(TAG, "Can't start the purchase screen", e)
      sendResultAndFinish(null)
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    if (requestCode == REQUEST_CODE) {
      sendResultAndFinish(data)
    }
  }

  private fun sendResultAndFinish(data: Intent?) {
    val response = Intent(RESPONSE_ACTION).putExtra(RESPONSE_KEY, data)
    LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(response)
    finish()
  }

  companion object {
    private const val TAG = "ProxyBillingActivity"
    private const val REQUEST_CODE = 100
    private const val EXTRA_PENDING_INTENT = "response_buy_pending_intent"
    private const val EXTRA_INTENT = "response_buy_intent"
    private const val RESPONSE_ACTION = "proxy_activity_response_intent_action"
    private const val RESPONSE_KEY = "response_bundle_key"
  }
}
