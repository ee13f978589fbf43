/*
 * Shows a subscription offer in a bottom sheet only when AdGate allows it, and keeps the sheet
 * open until one of its two buttons is pressed. The companion show() asks AdGate, shows the
 * fragment and records the time through markAdShown(). onCreateView wires accept to open a web
 * page and reject to close the sheet. It also marks the dialog not cancelable and attaches
 * DialogSheetCallback, so any drag snaps the sheet back to expanded.
 */
package app.ads6

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.FragmentManager
import com.app.App
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import solnoto.net.huawei.R

class AdBottomSheetDialog : BottomSheetDialogFragment() {

    // Puts the sheet back to expanded as soon as the user starts dragging it.
    class DialogSheetCallback(private val sheetDialog: Dialog) : BottomSheetBehavior.BottomSheetCallback() {
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
        }

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                // The cast holds because onCreateView only passes in a BottomSheetDialog.
                // Resetting the state here cancels the swipe-down the user just began.
                val bottomSheetDialog = sheetDialog as BottomSheetDialog
                bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    companion object {
        fun show(fragmentManager: FragmentManager, app: App) {
            val adGate = app.getComponent().adGate
            // shouldShowAd() clears its trigger flag as a side effect, so it runs once per
            // attempt. markAdShown() then stamps the time that the next cooldown check reads.
            if (adGate.shouldShowAd()) {
                val dialog = AdBottomSheetDialog()
                dialog.show(fragmentManager, "BottomSheetAdsDialogFragment")
                adGate.markAdShown()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.ad_bottom_sheet, container, false)
        val acceptOffer = view.findViewById<View>(R.id.acceptOffer) as Button
        val rejectOffer = view.findViewById<View>(R.id.rejectOffer) as Button
        acceptOffer.setOnClickListener { openSubscription(it) }
        rejectOffer.setOnClickListener { dismissSheet(it) }
        dialog?.setCancelable(false)
        val dialogBottomSheet = dialog
        // The is-check skips the behavior setup when the dialog is absent or of another type. The
        // callback receives this same dialog so it can force expansion on drag.
        if (dialogBottomSheet is BottomSheetDialog) {
            dialogBottomSheet.behavior.state = BottomSheetBehavior.STATE_EXPANDED
            dialogBottomSheet.behavior.addBottomSheetCallback(DialogSheetCallback(dialogBottomSheet))
        }

        return view
    }

    private fun openSubscription(view: View) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse("https://subscription.musicstore.example/")
        startActivity(intent)
        dismiss()
    }

    private fun dismissSheet(view: View) {
        dismiss()
    }
}
