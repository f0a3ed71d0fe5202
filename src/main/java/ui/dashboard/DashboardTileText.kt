/*
 * Turns a TileData into display text: contest, product and project tiles show their class name
 * wrapped around their payload, and an error tile shows its message.
 */
package ui.dashboard

import de.obberix.myphotos.repository.dashboard.TileData

fun tileText(tileData: TileData): String {
    return tileData.buildTileText()
}

// Describes the tile's data as readable text
private fun TileData.buildTileText(): String {
    return when (this) {
        is TileData.PhotobookContest -> "${this::class.simpleName}(\n\turl = $url\n)"
        is TileData.LastOrderedProduct -> "${this::class.simpleName}(\n$product\n)"
        is TileData.LastProject -> "${this::class.simpleName}(\n$projectData\n)"
        is TileData.TileError -> this.error.message ?: "Error"
        else -> toString()
    }
}
