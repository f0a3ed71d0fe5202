/*
 * UI model for one dashboard tile: its heading, display text and source data.
 */
package ui.dashboard

import de.obberix.myphotos.repository.dashboard.TileData

data class Tile(
    val title: String,
    val text: String,
    val tileData: TileData?
)
