package de.obberix.myphotos.client.account

/**
 * Body of POST orders. Every field defaults to null, so a caller sets only what its order needs:
 * a reorder names the order, trading partner and customer, a storage order only the product.
 */
data class OrderDataRequest(
    val orderId: String? = null,
    val tradingPartnerId: Long? = null,
    val customerId: Long? = null,
    val action: String? = null,
    val redirection: Boolean? = null,
    val product: String? = null,
)
