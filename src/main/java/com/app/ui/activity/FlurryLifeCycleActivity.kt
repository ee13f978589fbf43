package com.app.ui.activity

import androidx.appcompat.app.AppCompatActivity
import com.flurry.android.FlurryAgent

/**
 * An AppCompat screen whose visible time counts as a Flurry session: the session starts in onStart
 * and ends in onStop.
 */
abstract class FlurryLifeCycleActivity : AppCompatActivity() {

    override fun onStart() {
        super.onStart()
        FlurryAgent.onStartSession(this)
    }

    override fun onStop() {
        FlurryAgent.onEndSession(this)
        super.onStop()
    }
}
