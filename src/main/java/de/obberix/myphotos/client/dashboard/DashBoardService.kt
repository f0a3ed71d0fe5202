/*
 * Retrofit API that fetches dashboard tiles with a suspending GET request.
 */
package de.obberix.myphotos.client.dashboard

import retrofit2.http.GET

interface DashBoardService {
    @GET("dashboard")
    suspend fun getDashboardTiles(): DashboardTileListResponse
}
