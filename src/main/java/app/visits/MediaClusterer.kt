/*
 * Splits media items into moments. Items are ordered by timestamp, a distance calculator is built
 * over that order, and segmentBy cuts the sequence wherever the predicate reports a break. Each
 * resulting segment becomes a Moment.
 */
package app.visits

import app.memories.MediaItem
import app.memories.Moment
import app.util2.identity
import app.util2.segmentBy
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import similarity.ItemDistanceCalculator

class MediaClusterer {
    init {
        identity(this)
    }

    fun cluster(mediaItems: List<MediaItem>): List<Moment> {
        // Ties on timestamp fall back to mediaId, so items with equal times keep a stable order.
        val sorted =
            mediaItems.sortedWith(compareBy<MediaItem> { it.metadata.timestamp }.thenBy { it.mediaId })
        val distanceCalculator = ItemDistanceCalculator(sorted)
        val maltoseResult = sorted.segmentBy(
            windowSize = 5,
            distance = { i1, i2 -> distanceCalculator.distanceBetween(i1, i2) },
            // A new segment starts when the distance exceeds the adaptive threshold
            // or when more than an hour lies between the two items.
            predicate = { dist, distList, i1, i2 ->
                val meanDist = distList.average()
                val comparableDist =
                    if (i1.metadata.coordinate != null && i2.metadata.coordinate != null) {
                        val timeDist = distanceCalculator.timeWeight.score(120.0)
                        val placeDist = distanceCalculator.placeWeight.score(50.0 / 1000.0)
                        // Weights the smaller score by 0.6 and the larger by 0.4; with scores 0.2
                        // and 0.5 this gives 0.12 + 0.2 = 0.32, before the mean distance is added.
                        min(timeDist, placeDist) * 0.6 + max(timeDist, placeDist) * 0.4
                    } else {
                        distanceCalculator.timeWeight.score(120.0)
                    } + meanDist
                val timeDiv = abs(i2.metadata.timestamp - i1.metadata.timestamp)

                dist >= comparableDist || timeDiv > 3600 * 1000
            },
        )

        return maltoseResult.map { Moment.create(it) }
    }
}
