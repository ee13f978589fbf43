/*
 * Keeps the application-level Context taken from any given Context.
 */
package app.di3

import android.content.Context

class AppContext(mAppContext: Context) {

    val appContext: Context

    init {
        this.appContext = mAppContext.applicationContext
    }

}
