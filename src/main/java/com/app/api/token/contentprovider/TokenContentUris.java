/*
 * Defines the token provider's authority and content URI, plus the matcher that gives that URI the
 * code 1 the provider checks for.
 */
package com.app.api.token.contentprovider;

import android.content.UriMatcher;
import android.net.Uri;

/**
 * Uri для работы с {@link android.content.ContentResolver}
 */
public class TokenContentUris {

    public static final String authority = "app.example.huawei".concat(".token");
    public static final Uri contentUri = Uri.parse("content://" + authority + "/token");
    static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        // Only the exact path "token" matches; other paths give NO_MATCH.
        uriMatcher.addURI(authority, "token", 1);
    }
}
