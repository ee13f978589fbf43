/*
 * Gives a per-install client id and two fixed strings through the TextProvider getters. The id is
 * read once from shared preferences when the object is built. When the id is missing or empty, an
 * MD5 hash of a random UUID replaces it and is stored.
 */
package app.prefs

import android.content.SharedPreferences

import java.util.UUID

import app.net.TokenManager

class ClientIdPrefs(
    private val mSharedPreferences: SharedPreferences
) : TextProvider {

    /**
     * Set at construction, so creating this object reads preferences and may write a new id.
     */
    private val clientId = loadClientId()
    private val clientSecret = "<CLIENT_SECRET>"
    private val clientKey = "<CLIENT_KEY>"

    private fun createClientId(): String {
        val newId = generateMd5Id()
        saveClientId(newId)
        return newId
    }

    private fun generateMd5Id(): String {
        val uuid = UUID.randomUUID().toString()
        return TokenManager.md5(uuid)
    }

    // Reuses the stored id; a missing or empty one is replaced by a new id
    private fun loadClientId(): String {
        return if (mSharedPreferences.contains(CLIENT_ID_KEY)) {
            mSharedPreferences.getString(CLIENT_ID_KEY, "").orEmpty()
                .ifEmpty { createClientId() }
        } else {
            createClientId()
        }
    }

    private fun saveClientId(id: String) {
        val editor = mSharedPreferences.edit()
        editor.putString(CLIENT_ID_KEY, id)
        // apply writes asynchronously; the new id is returned and used before the write finishes.
        editor.apply()
    }

    /**
     * The getters map title to clientKey, subtitle to clientSecret and button text to clientId.
     */
    override fun getTitle(): String {
        return clientKey
    }

    override fun getSubtitle(): String {
        return clientSecret
    }

    override fun getButtonText(): String {
        return clientId
    }

    companion object {
        private const val CLIENT_ID_KEY = "vigo_client_id"
    }
}
