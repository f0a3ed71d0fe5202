/*
 * Holds a charge's raw amount, its currency and formatted text, and an optional timestamp.
 */
package de.obberix.myphotos.client.account

data class ChargeInformationResponse(
    var amount: Long,
    var currency: String,
    var amountFormatted: String,
    var timestamp: Long?
)
