package app.account3

import account.model.OpsOrderHistory
import account.model.toOpsOrderHistory
import de.obberix.myphotos.client.account.OpsOrderListResponse
import de.obberix.myphotos.client.account.OrderService

/**
 * Translate backend responses in application DTO objects.
 *
 * @param orderService Service client.
 *
 */
class OrderListRepository(private val orderService: OrderService) {

    /**
     * Fetches orders from the service and maps the response to the application model; service
     * errors propagate to the caller.
     */
    suspend fun fetchOrderList(): OpsOrderHistory {
        val orderResponse: OpsOrderListResponse = orderService.fetchOrders()
        return orderResponse.toOpsOrderHistory()
    }
}
