/*
 * Returns an image or video whose metadata carries a location name fetched from the geo
 * repository. When there is no location or the media is not locatable, the media is returned
 * unchanged. Lookup and copy run only in that order.
 */
package app.map2

import account.model.BaseImage
import account.model.Image
import account.model.Location
import account.model.Video
import app.media.isLocatable
import app.geo.GeoRepository

/**
 *
 * Resolve Location name via GeoRepository
 */
class MediaLocationResolver(private val geoRepository: GeoRepository) {

    suspend fun resolveLocation(media: BaseImage): BaseImage {
        val location = media.metadata.location
        return resolveLocationIfNeeded(media, location)
    }

    private suspend fun resolveLocationIfNeeded(media: BaseImage, location: Location?): BaseImage {
        // The repository is called only when both checks pass.
        return if (location != null && isLocatable(media)) {
            fetchLocationName(media, location)
        } else {
            media
        }
    }

    private suspend fun fetchLocationName(media: BaseImage, location: Location): BaseImage {
        // A null name is still written, clearing locationName.
        val locationName = geoRepository.fetchLocationName(location)
        return withName(media, locationName)
    }

    private fun withName(media: BaseImage, name: String?): BaseImage {
        return when (media) {
            is Image -> media.copy(metadata = media.metadata.copy(locationName = name))
            is Video -> media.copy(metadata = media.metadata.copy(locationName = name))
        }
    }
}
