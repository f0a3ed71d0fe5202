package repository

import de.obberix.myphotos.client.tradingPartner.TradingPartnerService

/**
 * A trading partner's resources: their base URL, under which the partner's logo lies.
 */
class TradingPartnerRepository(private val tradingPartnerService: TradingPartnerService) {

    suspend fun getLogoUrl(id: Long, scId: Long?): String = tradingPartnerService.getTradingPartner(id, scId).resourceBaseUrl
}
