/*
 * Holds only the resourceBaseUrl returned for one trading partner.
 */
package de.obberix.myphotos.client.tradingPartner

data class TradingPartnerResponse(
    val resourceBaseUrl: String
)
