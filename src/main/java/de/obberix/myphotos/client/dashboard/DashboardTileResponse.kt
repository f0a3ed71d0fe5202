/*
 * One dashboard tile: name, ranking with its reason, and free-form data.
 */
package de.obberix.myphotos.client.dashboard

data class DashboardTileResponse(
    val name: String,
    val ranking: Int,
    val rankingReason: String,
    val data: Map<String, Any>,
)
