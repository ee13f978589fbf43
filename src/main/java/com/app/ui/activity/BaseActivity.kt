package com.app.ui.activity

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's plain screens (track details, the storage-permission screen): an AppCompat
 * activity, so the screens get the support action bar and the support fragment manager.
 */
abstract class BaseActivity : AppCompatActivity()
