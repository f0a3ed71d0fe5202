/*
 * Wrapper for the dashboard tile list; tiles may be absent, giving null.
 */
package de.obberix.myphotos.client.dashboard

data class DashboardTileListResponse(
    val tiles: List<DashboardTileResponse>? = null,
)
