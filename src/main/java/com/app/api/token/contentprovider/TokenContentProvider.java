/*
 * Serves the app's single auth token to other components through the ContentResolver. Every
 * operation first checks the URI against the matcher in TokenContentUris and answers null or 0
 * otherwise. Query returns a one-row cursor from the encrypted store, insert and update save a new
 * token from ContentValues, and delete clears it.
 */
package com.app.api.token.contentprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import app.auth4.AuthToken;
import auth.TokenCacheStore;
import secure.EncryptedPreferenceStore;

/**
 * Отдает текущий токен приложения;
 * Проверяет, если данные по uri не подходят под шаблон TokenContentUris.contentUri, то null
 * Вернет AuthToken.EMPTY, если токен не сохранен
 */
public class TokenContentProvider extends ContentProvider {

    private TokenCacheStore store;

    /**
     * Built lazily because getContext is only usable once the provider is attached, and the
     * instance is reused afterwards.
     */
    private EncryptedPreferenceStore<AuthToken> getStore() {
        if (store == null)
            store = TokenCacheStore.getInstance(getContext());
        return store;
    }

    private AuthToken getCurrentToken() {
        AuthToken token = getStore().get();
        return token == null ? AuthToken.EMPTY : token;
    }

    private boolean isTokenUri(Uri uri) {
        int code = TokenContentUris.uriMatcher.match(uri);
        return code == 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (isTokenUri(uri)) {
            getStore().clear();
            // Reports one deleted row whatever the store held before.
            return 1;
        } else return 0;

    }

    @Override
    public String getType(Uri uri) {
        if (isTokenUri(uri)) return "image/jpeg";
        else return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        // Both token strings must be present as keys, and the expiry must read as an integer, or
        // nothing is stored and null is returned.
        if (isTokenUri(uri) && values != null && values.containsKey("zToken") && values.containsKey("rToken")) {
            String zToken = values.getAsString("zToken");
            String rToken = values.getAsString("rToken");
            Integer exToken = values.getAsInteger("exToken");
            if (exToken == null) return null;
            AuthToken token = new AuthToken(zToken, rToken, exToken);
            getStore().put(token);
            return uri;
        } else
            return null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * @param uri             content://${applicationId}.token/token"
     * @param projection      игнорится
     * @param selection       игнорится
     * @param selectionArgs   игнорится
     * @param sortOrder       игнорится
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        if (isTokenUri(uri)) {
            AuthToken token = getCurrentToken();

            // Column names match the keys insert expects, so a queried row can be fed back as
            // ContentValues.
            MatrixCursor cursor = new MatrixCursor(new String[]{"zToken", "rToken", "exToken"}, 1);
            cursor.addRow(new Object[]{token.getAccessToken(), token.getRefreshToken(), token.getTokenExpirationStatus()});

            return cursor;

        } else return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Update is a full replace through insert; selection arguments are ignored and one row is
        // reported on success.
        if (insert(uri, values) != null) return 1;
        else return 0;
    }
}
