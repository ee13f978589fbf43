/*
 * Holds a product's id, its price as text and an optional trial value.
 */
package app.billing2

data class ProductInfo(
    val productId: String,
    val productPrice: String,
    val productTrial: String?,
)
