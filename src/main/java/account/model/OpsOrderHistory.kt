/*
 * Pairs an optional formatted discount amount with the order list; they default to null and empty.
 */
package account.model

data class OpsOrderHistory(
    val discountAmountFormatted: String? = null,
    val orders: List<OpsOrder>? = emptyList()
)
