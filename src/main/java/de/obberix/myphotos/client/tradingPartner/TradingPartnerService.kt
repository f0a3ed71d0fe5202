/*
 * Fetches one trading partner by id; a null scId leaves that query parameter out.
 */
package de.obberix.myphotos.client.tradingPartner

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface TradingPartnerService {
    @GET("tradingPartners/{id}")
    suspend fun getTradingPartner(@Path("id") id: Long, @Query("scId") scId: Long?): TradingPartnerResponse

}
