/*
 * Holds one order's formatted bill sum, optional formatted discount bonus, id and timestamp.
 */
package account.model

data class OpsOrder(
    val billSumFormatted: String,
    val discountBonusFormatted: String?,
    val orderId: String,
    val timestamp: Long,
)
