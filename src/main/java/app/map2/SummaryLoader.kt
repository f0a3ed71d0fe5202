/*
 * Builds an album summary for a geo node. It gathers leaf ids from the node tree, loads their
 * photos and names the album after the node's looked-up location.
 */
package app.map2

import account.model.Album
import app.search.ContainerType
import app.geo.GeoNode
import app.geo.GeoRepository
import app.photo.client.PhotoRepository

class SummaryLoader(
    private val geoRepository: GeoRepository,
    private val photoRepository: PhotoRepository
) {
    private fun collectLeafIds(node: GeoNode): List<String> {
        // A node with children contributes only its descendants' ids, never its own, and a leaf
        // with a null id adds nothing; for example, a root with leaves a and b yields [a, b].
        return if (node.children != null) {
            node.children.flatMap { collectLeafIds(it) }
        } else {
            listOfNotNull(node.id)
        }
    }

    suspend fun loadSummary(node: GeoNode): Album {
        val leafIds = collectLeafIds(node)
        val headers = photoRepository.loadPhotosByIds(leafIds)
        val nominatimLoc = geoRepository.fetchNominatimLocation(node)

        // photoCount counts the loaded photos, not the leaf ids.
        return Album(
            id = "",
            name = nominatimLoc.name,
            type = ContainerType.LocationDestination,
            photoCount = headers.size,
            media = headers
        )
    }
}
