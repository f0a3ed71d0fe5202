/*
 * Provides the helpers for the visit pipeline. groupByDay sorts media by time and keys it by
 * formatted date. splitSessions cuts each day's list into moments wherever a time or movement jump
 * beats thresholds taken from that day's own gap statistics. timeStats and distanceStats feed
 * those thresholds, and replaceOrAdd supports event merging.
 */
package app.visits

import app.memories.MediaItem
import app.memories.Moment
import app.memories.distanceToOrNull
import app.time.TimeFormat
import app.util2.medianOfDoubles
import app.util2.medianOfLongs
import kotlin.math.max

/**
 * Convert to seconds. Keeps value if originally zero.
 */
fun Long.toSeconds(divide: Long) = divideIfNonZero(this, divide)

/**
 * Replaces the first element matching predicate, otherwise appends; later matches are left
 * untouched.
 */
fun <T> MutableList<T>.replaceOrAdd(newValue: T, predicate: (T) -> Boolean) {
    val index = indexOfFirst(predicate)
    if (index != -1) {
        this[index] = newValue
    } else {
        add(newValue)
    }
}
private fun distanceStats(items: List<MediaItem>): Triple<Double, Double, Double> {
    // Consecutive pairs where either side has no coordinate count as distance 0.0.
    val distances = items.windowed(size = 2) { (prev, curr) ->
        prev.metadata.coordinate?.let { distanceToOrNull(it, curr.metadata.coordinate) } ?: 0.0
    }

    val maxDistance = distances.maxOrNull() ?: 0.0
    val minDistance = distances.minOrNull() ?: 0.0
    val medianDistance: Double = distances.medianOfDoubles() ?: 0.0

    return Triple(minDistance, maxDistance, medianDistance)
}

private fun timeStats(timestamps: List<MediaItem>): Triple<Long, Long, Long> {
    // Differences are in milliseconds until toSeconds turns them into whole seconds.
    val diffs = timestamps.windowed(size = 2) { (prev, curr) ->
        curr.metadata.timestamp - prev.metadata.timestamp
    }

    val maxDiff = diffs.maxOrNull()?.toSeconds(1000) ?: 0L
    val minDiff = diffs.minOrNull()?.toSeconds(1000) ?: 0L
    val medianDiff = diffs.medianOfLongs()?.toSeconds(1000) ?: 0L

    return Triple(minDiff, maxDiff, medianDiff)
}

private fun divideIfNonZero(timestamp: Long, denominator: Long): Long = if (timestamp == 0L) timestamp else timestamp / denominator

fun groupByDay(mediaItems: List<MediaItem>): Map<String, List<MediaItem>> {
    val sorted = mediaItems.sortedBy { it.metadata.timestamp }
    val result: MutableMap<String, MutableList<MediaItem>> = mutableMapOf()
    var lastItemAdded: MediaItem? = null

    for (item in sorted) {
        // An item on a new date within 4 hours of the anchor stays in the anchor's group and does
        // not move the anchor. For an anchor at 23:00 with items at 01:30 and 03:30 next day, the
        // first joins the earlier date; the second is 4.5 hours after the anchor and starts its
        // own.
        var date = TimeFormat.format(item.metadata.timestamp)
        val lastDate = if (lastItemAdded == null) date else TimeFormat.format(lastItemAdded.metadata.timestamp)
        val lastTimestamp = lastItemAdded?.metadata?.timestamp ?: 0L

        if (lastDate != date && item.metadata.timestamp - 4L*3600*1000 < lastTimestamp)
            date = lastDate
        else
            lastItemAdded = item

        // mutableMapOf keeps insertion order, so splitSessions sees days in time order; no group
        // is ever empty.
        result.getOrPut(date) { mutableListOf() }.add(item)
    }
    return result
}

fun splitSessions(dayGroups: Map<String, List<MediaItem>>): List<Moment> {
    val sessions = mutableListOf<Moment>()

    for (items in dayGroups.values) {

        var currentBatch = mutableListOf(items.first())

        val (minT, maxT, medianT) = timeStats(items)
        val (minD, maxD, medianD) = distanceStats(items)

        // Time threshold in seconds, at least 90; gaps of min 10, median 60 and max 3600 give (60
        // + 3590) / 2 = 1825.
        val minimumTimeSession = max((medianT + (maxT - minT)) * 0.5, 1.5 * 60.0)
        val minimumDistanceSession = (medianD + (maxD - minD)) * 0.5

        var lastTime = currentBatch.first().metadata.timestamp.toSeconds(1000)
        var lastPosition = items.first().metadata.coordinate
        var lastTimePos = items.first().metadata.timestamp.toSeconds(1000)
        // Going through the images by looking at the gap between a picture and the next
        for (image in items.drop(1)) {
            val timeDiff = image.metadata.timestamp.toSeconds(1000) - lastTime
            lastTime = image.metadata.timestamp.toSeconds(1000)

            var distance = 0.0
            var slowness = 0.0
            if (image.metadata.coordinate != null) {
                distance = image.metadata.coordinate?.let { distanceToOrNull(it, lastPosition) } ?: 0.0
                // Speed-like ratio of distance times 1000 over seconds since the last located
                // item; the 0.01 avoids division by zero.
                slowness = distance * 1000 / (image.metadata.timestamp.toSeconds(1000) - lastTimePos + 0.01)

                lastPosition = image.metadata.coordinate
                lastTimePos = image.metadata.timestamp.toSeconds(1000)
            }
            // A new moment starts only after more than 90 seconds, and only when the gap beats the
            // day's threshold or the move exceeds 5.0 and beats either the distance threshold or
            // the speed limit.
            if (timeDiff > 1.5*60.0 && (timeDiff > minimumTimeSession
                    || (distance > 5.0 && (distance > minimumDistanceSession || slowness > 70.0)))
            ) {
                sessions.add(Moment.create(currentBatch))

                currentBatch = mutableListOf()
            }
            currentBatch.add(image)
        }
    // Each day's last batch becomes a moment, so no moment spans two day groups.
    if (currentBatch.isNotEmpty()) {
        sessions.add(Moment.create(currentBatch))
        }
    }
    return sessions
}
