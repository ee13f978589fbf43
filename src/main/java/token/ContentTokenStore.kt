/*
 * Saves and loads a single AuthToken through a ContentResolver at TokenContentUris.contentUri. The
 * accessToken, refreshToken and tokenExpirationStatus fields map to the columns zToken, rToken and
 * exToken.
 */
package token

import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor
import app.auth4.AuthToken
import com.app.api.token.contentprovider.TokenContentUris

class ContentTokenStore(private val mContentResolver: ContentResolver) : TokenDataSource {

    /**
     * Only the first row is read, and an empty cursor gives AuthToken.EMPTY. getColumnIndexOrThrow
     * throws IllegalArgumentException if a column is missing.
     */
    private fun readTokens(cursor: Cursor): AuthToken {
        return if (cursor.moveToFirst()) {
            val accessToken = cursor.getString(cursor.getColumnIndexOrThrow("zToken"))
            val refreshToken = cursor.getString(cursor.getColumnIndexOrThrow("rToken"))
            val expirationStatus = cursor.getInt(cursor.getColumnIndexOrThrow("exToken"))
            AuthToken(accessToken, refreshToken, expirationStatus)
        } else {
            AuthToken.EMPTY
        }
    }

    override fun saveTokens(authTokens: AuthToken) {
        // The 1 is only the initial capacity, and the map grows to hold three values. update
        // changes existing rows and inserts none.
        val values = ContentValues(1)
        values.put("zToken", authTokens.accessToken)
        values.put("rToken", authTokens.refreshToken)
        values.put("exToken", authTokens.tokenExpirationStatus)
        mContentResolver.update(TokenContentUris.contentUri, values, null, null)
    }

    /**
     * Synchronized on this instance, while saveTokens is not. A null cursor gives AuthToken.EMPTY.
     */
    @Synchronized
    override fun getTokens(): AuthToken {
        val cursor = mContentResolver.query(TokenContentUris.contentUri, null, null, null, null)
        val tokens: AuthToken
        if (cursor != null) {
            tokens = readTokens(cursor)
            cursor.close()
        } else {
            tokens = AuthToken.EMPTY
        }
        return tokens
    }

}
