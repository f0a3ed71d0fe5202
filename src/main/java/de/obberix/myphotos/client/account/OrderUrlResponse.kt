package de.obberix.myphotos.client.account

/**
 * Answer of POST orders: the shop page that continues the order.
 */
data class OrderUrlResponse(val url: String)
