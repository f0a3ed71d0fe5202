/*
 * Pairs an integer ranking with the data for one dashboard tile.
 */
package de.obberix.myphotos.repository.dashboard

data class DashboardTile(
    val ranking: Int,
    val tileData: TileData
)
