/*
 * Stores a content type under "content_type" in a Bundle and returns that Bundle for chaining.
 */
package app.bundle

import android.os.Bundle

fun Bundle.putContentType(contentType: String) : Bundle {
    this.putString("content_type", contentType)
    return this
}
