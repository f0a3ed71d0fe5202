/*
 * Describes one storage entry, with Long start and end dates and an Int purchasePrice paired with
 * its currency string.
 */
package de.obberix.myphotos.client.account

public data class UserStorageResponse(
    public val id: String,
    public val type: String,
    public val description: String,
    public val purchasePriceCurrency: String,
    public val amountInMegaBytes: Int,
    public val startDate: Long,
    public val endDate: Long,
    public val purchasePrice: Int,
)
