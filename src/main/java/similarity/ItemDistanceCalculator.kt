package similarity

import app.memories.Coordinate
import app.memories.MediaId
import app.memories.MediaItem
import app.memories.distanceToOrNull
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import scoring.DistanceWeight
import tracks.SpeedFilter

/**
 * Weights are derived once from the given items; the instance does not track later changes to the
 * list.
 */
class ItemDistanceCalculator(items: List<MediaItem>) {
    private val vectorsById: Map<MediaId, Coordinate?>
    val timeWeight: DistanceWeight
    val placeWeight: DistanceWeight

    init {
        // Sorting by time, then by id on equal timestamps, keeps consecutive gaps deterministic
        // for duplicate times.
        val sortedItems = items.sortedWith(TieBreakingComparator(TimeComparator()))
        // Mean gap in seconds between consecutive items, counting only gaps above 5 seconds; with
        // none above, 5 seconds
        val averageTimeDistance = sortedItems
            .map { it.metadata.timestamp / 1000.0 }
            .zipWithNext { a, b -> abs(b - a) }
            .filter { it > 5.0 }
            .ifEmpty { listOf(5.0) }
            .average()

        // Place lookups in distanceBetween come from this filtered map, while the averages below
        // use raw coordinates.
        vectorsById = SpeedFilter().filterSpeedOutliers(sortedItems)

        // Gaps at or below 0.02 are dropped so repeated shots at one spot don't shrink the
        // average; with none above, the average is 0.02.
        val averagePlaceDistance = sortedItems
            .zipWithNext { a, b ->
                a.metadata.coordinate?.distanceToOrNull(b.metadata.coordinate)
            }
            .filterNotNull()
            .filter { it > 0.02 }
            .ifEmpty { listOf(0.02) }
            .average()

        // Weights are inverse averages: a mean gap of 120 seconds gives a time weight of 1/120.
        timeWeight = DistanceWeight(1.0 / averageTimeDistance)
        placeWeight = DistanceWeight(1.0 / averagePlaceDistance)
    }

    fun distanceBetween(a: MediaItem, b: MediaItem): Double {
        val timeDistance = abs(b.metadata.timestamp - a.metadata.timestamp) / 1000.0
        // Null when either item lacks a filtered coordinate, which falls back to the time score
        // alone.
        val placeDistance = vectorsById[a.mediaId]?.distanceToOrNull(vectorsById[b.mediaId])

        return if (placeDistance != null) {
            val timeScore = timeWeight.score(timeDistance)
            val placeScore = placeWeight.score(placeDistance)

            // Blend that leans toward the lower of the two scores
            min(timeScore, placeScore) * 0.6 +
                    max(timeScore, placeScore) * 0.4
        } else {
            timeWeight.score(timeDistance)
        }
    }

    class TieBreakingComparator(private val comparator: Comparator<MediaItem>) :
        Comparator<MediaItem> {
        /**
         * Ties fall back to mediaId so equal timestamps still order consistently.
         */
        override fun compare(item: MediaItem, item1: MediaItem): Int {
            val result = comparator.compare(item, item1)
            return if (result == 0) {
                item.mediaId compareTo item1.mediaId
            } else {
                result
            }
        }
    }

    class TimeComparator : Comparator<MediaItem> {
        override fun compare(item: MediaItem, item1: MediaItem): Int {
            return item.metadata.timestamp compareTo item1.metadata.timestamp
        }
    }

    private companion object
}
