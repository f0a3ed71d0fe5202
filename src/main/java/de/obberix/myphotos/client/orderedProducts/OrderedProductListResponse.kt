/*
 * Wraps the list of ordered products that getOrderedProducts returns.
 */
package de.obberix.myphotos.client.orderedProducts

data class OrderedProductListResponse(
    val orderedProducts: List<OrderedProductResponse>,
)
