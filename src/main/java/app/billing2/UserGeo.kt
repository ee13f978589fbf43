/*
 * Holds a user's state, country and IP address, all as strings.
 */
package app.billing2

data class UserGeo(
    val state: String,
    val country: String,
    val ip: String,
)
