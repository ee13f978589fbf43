/*
 * Hosts an ad dialog screen: creation hands the activity to the app's dialog listener, then each
 * start attaches the presenter and each stop releases it and empties the content root. The
 * lateinit presenter must be assigned before onStart, or reading it throws.
 */
package com.app.ad.audio.instreamatic

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import app.common.appFromActivity
import app.ad.presenter.AppCompatScreen
import app.ad.presenter.AttachableScreen

class AdmanDialogActivity : AppCompatActivity(), AppCompatScreen {

    lateinit var admanDialogPresenter: AttachableScreen

    override fun getAppCompatActivity() = this
    override fun close() = finish()

    override fun onCreate(savedInstanceState: Bundle?) {
        appFromActivity(this).appComponent().dialogListener.onDialogReady(this)
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        admanDialogPresenter.attachView(this)
    }

    override fun onStop() {
        admanDialogPresenter.release()
        val contentView = (window.decorView.findViewById<View>(android.R.id.content) as? ViewGroup)
        contentView?.removeAllViews()
        super.onStop()
    }
}
