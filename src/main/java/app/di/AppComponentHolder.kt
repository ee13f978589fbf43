/*
 * Holds the AppComponent and forwards lookups to it, caching the database after the first request
 * until clearCache is called. setSource must run before any getter, because reading the lateinit
 * component earlier throws.
 */
package app.di

import app.component.AppComponent
import app.ad.instream.InstreamListener
import app.audio.io.TrackDatabase as Database

class AppComponentHolder : ComponentHolder {
    private lateinit var appComponent: AppComponent
    private var cachedDatabase: Database? = null

    override fun getSource(): AppComponent {
        return appComponent
    }

    override fun setSource(source: AppComponent) {
        appComponent = source
    }

    override fun getDatabase(): Database {
        return cachedDatabase ?: getSource().getDatabase().also { cachedDatabase = it }
    }

    override fun getRepository(): InstreamListener {
        return getSource().getInstreamListener()
    }

    override fun clearCache() {
        // The next getDatabase call fetches the database again from whichever component is set at
        // that time.
        cachedDatabase = null
    }
}
