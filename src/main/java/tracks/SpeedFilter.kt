package tracks

import app.memories.Coordinate
import app.memories.MediaId
import app.memories.MediaItem
import app.memories.distanceTo
import app.memories.distanceToOrNull
import kotlin.math.abs

/**
 * Filters out some coordinates by their speed.
 */
class SpeedFilter(private val expectedSpeedKMH: Int = 70) {

    /**
     * Returns a new map with null coordinates where it should not be one.
     *
     * @param items list of medias that includes coordinate and timestamp.
     * @return new map of items with null coordinate where necessary.
     */
    fun filterSpeedOutliers(
        items: List<MediaItem>,
    ): Map<MediaId, Coordinate?> {
        // Items are ordered by timestamp so each one is compared with its neighbours in time,
        // whatever the input order.
        val mediaItems = items
            .sortedBy { it.metadata.timestamp } // sorting time

        // Coordinates are copied per media id, so duplicate ids keep the coordinate of the latest
        // item.
        val newItems = mediaItems
            .associate { it.mediaId to it.metadata.coordinate }
            .toMutableMap()

        mediaItems.forEachIndexed { index, mediaItem ->
            if (index > 0 && index < mediaItems.size - 1) {
                val before = mediaItems[index - 1]
                val after = mediaItems[index + 1]

                val timeDiff = abs(before.metadata.timestamp - mediaItem.metadata.timestamp)
                val currDiff = before.metadata.coordinate
                    ?.distanceToOrNull(
                        mediaItem.metadata.coordinate)

                // A zero distance or a missing coordinate skips the check, and so does a gap of
                // ten minutes or more.
                if (currDiff != null
                    && currDiff > 0
                    && timeDiff < MAX_TIME_DIFF_MS
                ) {
                    val timeDiffInHours = abs(before.metadata.timestamp -
                            mediaItem.metadata.timestamp) / 3_600_000.0
                    // For example, 2 km covered in 60 seconds is 2 / (1/60) = 120 km/h, above the
                    // default of 70.
                    val speed = currDiff / timeDiffInHours
                    if (speed > expectedSpeedKMH) {
                        val nextToMediaDiff = after.metadata.coordinate
                            ?.distanceToOrNull(mediaItem.metadata.coordinate)
                        val nextToBeforeDiff = after.metadata.coordinate
                            ?.distanceTo(before.metadata.coordinate)

                        // If the next item lies further from this item than from the previous one,
                        // this item is the jump and is cleared; otherwise the previous item is
                        // cleared.
                        if (nextToMediaDiff != null
                            && nextToBeforeDiff != null
                            && nextToMediaDiff > nextToBeforeDiff
                        ) {
                            newItems[mediaItem.mediaId] = null
                        } else {
                            // This branch is also taken when the next item has no coordinate.
                            newItems[before.mediaId] = null
                        }
                    }
                }
            }
        }

        return newItems.toMap()
    }

    private companion object {
        // Neighbours further apart in time than this are not compared.
        const val MAX_TIME_DIFF_MS = 600_000L
    }
}
