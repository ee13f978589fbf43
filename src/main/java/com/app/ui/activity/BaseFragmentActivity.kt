package com.app.ui.activity

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the screens that host fragments and the player. When the activity is destroyed because
 * it is finishing (not for a configuration change), onExit is called once before the rest of
 * onDestroy.
 */
abstract class BaseFragmentActivity : AppCompatActivity() {

    /** Called when the screen is left for good. Subclasses that override it call super. */
    protected open fun onExit() {
    }

    override fun onDestroy() {
        if (isFinishing) {
            onExit()
        }
        super.onDestroy()
    }
}
