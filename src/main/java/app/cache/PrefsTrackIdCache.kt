/*
 * Persists track ID lists in SharedPreferences as comma-separated strings: put stores the raw
 * string without checking it, and getCached parses it back into Longs.
 */
package app.cache

import android.content.SharedPreferences
import app.resources.Logger
import app.resources.ToolUtils
import androidx.collection.ArrayMap

class PrefsTrackIdCache(private val mSharedPreferences: SharedPreferences) : ListCacheStore<String> {
    companion object {
        private val defaults: ArrayMap<String, String> = ArrayMap()
        init {
            defaults.put("foregroundStreamingPossessors", "")
        }
    }

    private fun readIds(key: String, defaultValue: String): List<Long> {
        val ids = ArrayList<Long>()
        val stored = mSharedPreferences.getString(key, defaultValue)
        if (!ToolUtils.isBlank(stored)) parseIds(ids, stored!!)
        return ids
    }

    private fun parseIds(list: MutableList<Long>, s: String) {
        // Trailing empty pieces are dropped, and entries that do not parse are logged and skipped,
        // so "1,x,3," yields [1, 3].
        for (id in s.split(",").dropLastWhile { it.isEmpty() }) {
            try {
                list.add(id.toLong())
            } catch (e: NumberFormatException) {
                Logger.e(this, e)
            }
        }
    }

    override fun getCached(key: String): List<Long> {
        // Keys absent from defaults make the !! throw, so only the one registered key can be read,
        // and its empty default gives an empty list.
        return readIds(key, defaults[key]!!)
    }

    override fun put(key: String, value: String) {
        mSharedPreferences.edit().putString(key, value).apply()
    }
}
