package data

import de.obberix.myphotos.client.locations.LocationsService

/**
 * Loads a place by its id through GET locations/{id}.
 */
class DataRepository(private val locationsService: LocationsService) {

    suspend fun load(id: String): DataModel =
        locationsService.fetchLocation(id).let { DataModel(it.id, it.name, it.boundingBox) }
}
