/*
 * One purchased storage plan: its size in megabytes, its price with currency, and its start and
 * end.
 */
package account.model

data class Storage(
    val id: String,
    val type: String,
    val description: String,
    val purchasePriceCurrency: String,
    val amountInMegaBytes: Int,
    val startDate: Long,
    val endDate: Long,
    val purchasePrice: Int
)
