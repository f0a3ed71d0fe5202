/*
 * Converts an order list response into an OpsOrderHistory. It copies each order response field by
 * field and replaces a missing order list with an empty one.
 */
package account.model

import de.obberix.myphotos.client.account.OpsOrderListResponse
import de.obberix.myphotos.client.account.OpsOrderResponse

fun OpsOrderListResponse.toOpsOrderHistory(): OpsOrderHistory {
    return OpsOrderHistory(
        discountAmountFormatted = chargeableInformation?.amountFormatted,
        orders = this.orders.toOpsOrderList() ?: emptyList()
    )
}

/**
 * Returns null for a null receiver so the caller can fall back to an empty list; entry order is
 * kept.
 */
private fun List<OpsOrderResponse>?.toOpsOrderList(): List<OpsOrder>? {
    return this?.map {
        OpsOrder(
            billSumFormatted = it.billSumFormatted,
            discountBonusFormatted = it.chargeableInformation?.amountFormatted,
            orderId = it.orderId,
            timestamp = it.timestamp,
        )
    }
}
