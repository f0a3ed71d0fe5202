/*
 * Loads an album, replaces its name and date span, saves it and returns what saveAlbum gives back.
 */
package app.usecase

import app.event.remote.RemoteEventRepository
import kotlin.ranges.LongRange
import account.model.Album

class UpdateAlbumRangeUseCase(private val eventRepository: RemoteEventRepository) {
    /**
     * The range's first and last become startDate and endDate, so 100..200 stores 100 and 200, and
     * 5..1 stores 5 and 1.
     */
    suspend fun updateAlbumRange(albumId: String, name: String, dateRange: LongRange): Album =
            eventRepository.getAlbum(albumId)
                    .copy(id = albumId, name = name, startDate = dateRange.first, endDate = dateRange.last)
                    .run { eventRepository.saveAlbum(this) }
}
