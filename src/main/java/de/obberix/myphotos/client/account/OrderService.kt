/*
 * Retrofit endpoint: a suspending GET of orders, parsed as OpsOrderListResponse; HTTP errors
 * throw.
 */
package de.obberix.myphotos.client.account

import retrofit2.http.GET

interface OrderService {

    @GET("orders")
    suspend fun fetchOrders(): OpsOrderListResponse
}
