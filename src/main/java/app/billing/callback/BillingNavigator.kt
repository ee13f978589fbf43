/*
 * Starts BillingActivity from the caller's activity through an explicit intent that carries no
 * extras or flags.
 */
package app.billing.callback

import android.app.Activity
import android.content.Intent
import com.app.billing.ui.withvariants.BillingActivity

object BillingNavigator {

    fun openBillingScreen(activity: Activity) {
        val intent = Intent(activity, BillingActivity::class.java)
        activity.startActivity(intent)
    }
}
