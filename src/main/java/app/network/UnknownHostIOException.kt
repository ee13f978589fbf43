/*
 * IOException subtype that AccessTokenInterceptor throws when a host lookup fails while the device
 * reports no network.
 */
package app.network

import java.io.IOException

class UnknownHostIOException(message: Exception) : IOException(message)
