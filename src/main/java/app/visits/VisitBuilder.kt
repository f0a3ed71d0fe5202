/*
 * Turns media items into a timeline of events in stages. Items are grouped by day and split into
 * moments. The moments are cut into segments wherever a gap score between consecutive moments
 * beats a threshold that depends on distance from home. Segments that are close in time and space
 * are then merged. buildTimeline runs these stages in order; segmentMoments and mergeEvents are
 * also public, and each expects its input in time order. The class keeps no state between calls;
 * thresholds come from the companion constants and local literals.
 */
package app.visits

import app.memories.Coordinate
import app.memories.Event
import app.memories.EventId
import app.memories.MediaItem
import app.memories.Moment
import app.memories.distanceTo
import app.memories.distanceToOrNull
import app.memories.hasCoordinates
import app.memories.isNearHome
import app.util2.centroid
import app.util2.identity
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.min
import kotlin.math.round

class VisitBuilder {

    companion object {
        /**
         * Default split threshold when there is no home or no coordinates are known, about 2.48.
         */
        private val LOG_TWELVE = ln(12.0)
        /**
         * Placeholder id for segments built here; mergeEvents replaces every id with its list
         * index.
         */
        private val UNDEFINED_LABEL = EventId("UNDEFINED")
    }

    init {
        identity(this)
    }

    fun buildTimeline(mediaItems: List<MediaItem>, home: Coordinate?): List<Event> {
        if (mediaItems.isEmpty()) {
            return emptyList()
        }

        val groupedByDay = groupByDay(mediaItems)
        val sessions = splitSessions(groupedByDay)
        val visitSegments = segmentMoments(sessions, home = home)

        val visitSegmentsMerged = mergeEvents(visitSegments, home)

        // Each merged event's media is reclustered and rebuilt into an Event, so the returned
        // moments may differ from the merged ones.
        return identity(visitSegmentsMerged.map { event -> Event.fromMoments(MediaClusterer().cluster(event.mediaIds)) })
    }

    fun segmentMoments(
        moments: List<Moment>,
        w: Int = 10,
        fallback: Double = LOG_TWELVE,
        home: Coordinate? = null,
    ): List<Event> {
        // gaps and durations both have one entry per consecutive pair, so entry i describes the
        // step from moment i to moment i+1.
        val gaps = computeGapScores(moments)
        val durations = computeGapDurations(moments)

        // Open segment being filled; currentEvents holds the centers of its located moments, so
        // cAvg is the segment's running centroid.
        var currentMoment = Event(UNDEFINED_LABEL, emptyList())
        var currentEvents = ArrayList<Coordinate>()
        val events = ArrayList<Event>()

        for ((index, gap) in gaps.withIndex()) {
            val moment = moments[index]
            currentMoment = currentMoment.copy(moments = currentMoment.moments + moment)
            val c1 = moment.computeCenter()
            if (c1 != null) {
                currentEvents.add(c1)
            }
            val cAvg = currentEvents.centroid()
            // index + 1 stays in range because gaps has one fewer entry than moments.
            val c2 = moments[index + 1].computeCenter()

            // Compute local boundary score
            val rawScores = (-w until w).mapNotNull { offset ->
                gaps.getOrNull(index + offset)?.let { maxOf(0.0, it) }
            }

            // The sum of the clamped gap scores in a window of up to 2w neighbours is divided by
            // one more than their count; with w = 10 and all 20 present summing to 42, mean =
            // 42/21 = 2.0.
            var mean = rawScores.sum()
            val count = rawScores.count()
            val missing = 2 * w - count
            mean = 1 / (2 * w + 1.0 - missing) * mean

            val medianGapHome: Double
            val dynamicThreshold:Double
            // Since && binds tighter than ||, the fallback applies when home is null or when
            // neither the segment centroid nor the next moment has a center.
            if (cAvg == null && c2 == null || home == null) {
                medianGapHome = 1.0
                dynamicThreshold = fallback
            } else {
                val gc1 = cAvg?.let { distanceTo(it, home) }
                val gc2 = c2?.let { distanceTo(it, home) }
                // When only one side is located, its home distance is used only if the raw gap is
                // under a day; otherwise the distance is taken as 0.
                val minHomeDistance: Double = if (gc1 == null || gc2 == null) {
                    // Use a single distance only when the gap is shorter than a day
                    if (durations[index] < 24*60*60*1000L) {
                        gc1 ?: gc2 ?: 0.0
                    } else {
                        0.0
                    }
                } else {
                    min(gc1, gc2)
                }

                val bits = 10.0
                // Example: a home distance of 2.0 gives round(20.01) = 20, weight min(1, 2.0) =
                // 1.0 and threshold ln 20 ≈ 3.0. A distance of 0.03 rounds to 0, is raised to 0.5,
                // and gives weight 0.2 and threshold 1.0, so segments cut more readily near home.
                val roundedHomeGap =  max(0.5,round(minHomeDistance * bits + 0.01))
                medianGapHome = max(0.2, min(1.0, roundedHomeGap / bits))
                dynamicThreshold = max(1.0, ln(roundedHomeGap ))
            }
            val medianGap = medianGapHome

            // The segment closes after this moment when the raw gap exceeds two days or the gap
            // score reaches the threshold plus the weighted local mean.
            if (durations[index] > 2*24*60*60*1000L
                || gap >= dynamicThreshold + medianGap* mean
            ) {
                events.add(currentMoment)
                currentMoment = Event(UNDEFINED_LABEL, emptyList())
                currentEvents.clear()
            }
        }

        // The last moment has no following gap, so it is appended to the open segment here.
        events.add(currentMoment.copy(moments = currentMoment.moments + moments[gaps.size]) )

        return events
    }

    /**
     * Scores each consecutive pair as ln(0.01 + whole minutes) plus, when positive, twice ln(0.01
     * + distance) from the most recent located moment to the next one; for example, 60 minutes and
     * distance 3.0 give about 4.09 + 2.20 = 6.30.
     */
    private fun computeGapScores(moments: List<Moment>): List<Double> = buildList {
        moments.iterator().let {
            if (!it.hasNext()) return@buildList

            var lastMoment = it.next()
            var lastCoordMoment: Moment? = null

            while (it.hasNext()) {
                val item = it.next()
                val lastTimestamp = lastMoment.timestampOf()
                val timestamp = item.timestampOf()

                // Find a recent moment with coordinates
                if (lastMoment.hasCoordinates) {
                    // The reference is the moment before item; a reference older than 48 hours is
                    // dropped only while later moments lack coordinates.
                    lastCoordMoment = lastMoment

                } else if (lastCoordMoment != null && (timestamp - lastCoordMoment.timestampOf() > 48*60*60*1000L)) {
                    lastCoordMoment = null
                }

                // Whole minutes between the two moments
                val timeGapMin: Double = ((timestamp.toSeconds(1000) - lastTimestamp.toSeconds(1000)) / 60).toDouble()
                val timeGapLog = ln(0.01 + timeGapMin)

                val spatialTerm = if (lastCoordMoment == null) {
                    0.0
                } else {
                    val c1 = lastCoordMoment.computeCenter()
                    val c2 = item.computeCenter()
                    if (c1 == null || c2 == null) {
                        0.0
                    } else {
                        val spatialDistance = distanceTo(c1, c2)
                        ln(0.01 + spatialDistance) * 2.0
                    }
                }

                val spatialPositiveTerm = maxOf(0.0, spatialTerm)
                val score = timeGapLog + spatialPositiveTerm

                add(score)

                lastMoment = item
            }
        }
    }

    /**
     * Raw millisecond differences between consecutive moments' median timestamps, aligned with
     * computeGapScores.
     */
    private fun computeGapDurations(moments: List<Moment>): List<Long> = buildList {
        var lastMoment = moments.firstOrNull() ?: return@buildList

        for (i in 1 until moments.size) {
            val currentMoment = moments[i]

            add(
                currentMoment.timestampOf() - lastMoment.timestampOf()
            )

            lastMoment = currentMoment
        }
    }

    /**
     * Merge radius that grows with home distance and shrinks with the gap in days; home distance
     * 20 and 1 day give 20/3 × 0.8 − 0.02 ≈ 5.31, distances up to 15 use factor 0.2 instead, and
     * the result is clamped to [0, 2500].
     */
    private fun clampedScore(spatialDistance: Double, timeDistance: Double): Double {
        val far = 0.8
        val close = 0.2
        val closeDistance = 15.0

        val base = spatialDistance / (1 + timeDistance*2) * (if (spatialDistance <= closeDistance) close else far)
        val timePenalty = (timeDistance / 50.0)

        return (base - timePenalty).coerceIn(0.0, 2500.0)
    }


    private fun Event.isLongGap(other:Event):Boolean {
        // True when this event starts more than two days after other ends; both must hold at least
        // one media item.
        return mediaIds.first().metadata.timestamp - other.mediaIds.last().metadata.timestamp> 2 * 24 * 60 * 60 * 1000L
    }

    /**
     * Decides whether event, which follows other, may join it. Events more than 12 days apart
     * never merge. Without both centroids, the gap must be under half a day. With both centroids
     * within 0.05 of home, the gap must be under 3 hours. Otherwise the centroids must be closer
     * than clampedScore of the larger home distance.
     */
    private fun shouldMerge(event: Event, other: Event, home: Coordinate?): Boolean {
        val c1 = other.centroid()
        val c2 = event.centroid()

        // Time diff
        val dt = (event.mediaIds.first().metadata.timestamp - other.mediaIds.last().metadata.timestamp) / (3600.0 * 24 * 1000)
        if (dt > 12) { // 12 days
            return false
        }
        // Spatial diff
        if ( c1 == null || c2 == null) {
            // Only time
            if (dt >= 0.50) { // 12 h guard
                return false
            }
        } else {
            // If near home merge easily
            val d1 = distanceToOrNull(c2, home) ?: 100.0 // Disregard
            val d2 = distanceToOrNull(c1, home) ?: 100.0
            val minDistance = max(d1,d2)
            if (minDistance > 0.05) {
                val d = distanceTo(c1, c2)
                val threshold = clampedScore(minDistance, dt)
                if (d >= threshold) {
                    return false
                }
            } else if (dt >= 0.125) { // 3h
                return false
            }
        }
        return true
    }

    /**
     * requireNotNull throws IllegalArgumentException when the moment is null or has no median
     * timestamp.
     */
    private fun Moment?.timestampOf(): Long = requireNotNull(this?.medianTimestamp())

    fun mergeEvents(events: List<Event>, home: Coordinate?) : List<Event>{
        if (events.isEmpty())
            return events

        // Ids become list indices so replaceOrAdd can find and overwrite an event that was already
        // written to result and has since grown.
        val eventsProcessed = events.mapIndexed { index, event ->event.copy(id=EventId("$index"))}

        var compareEvent: Event = eventsProcessed.first()
        var currentEvent = eventsProcessed.first()
        val result = ArrayList<Event>()

        for (i in 1 until eventsProcessed.size) {
            val event = eventsProcessed[i]

            // Compares with the previous event.
            if (shouldMerge(event, compareEvent, home)) { // Fast check
                // compareEvent is always the previous input event, not the merged one, so the fast
                // check compares neighbours as they arrived.
                currentEvent = currentEvent.copy(moments = currentEvent.moments + event.moments)
            } else {
                var newEvent:Event? = null

                // An event away from home scans earlier results newest first, stops at the first
                // one ending over two days before it, and joins the first that passes shouldMerge.
                if (!event.isNearHome(home)) {
                    for (e in result.asReversed()) {
                        if (event.isLongGap(e)) { // If gap is long skip
                            break
                        }
                        if (shouldMerge(event, e, home)) {
                            newEvent = e
                            break
                        }
                    }
                }

                // The finished event is written back; when it grew from an earlier result it
                // carries that event's id and overwrites it in place.
                result.replaceOrAdd(currentEvent) { existing-> existing.id == currentEvent.id }
                if (newEvent != null) {
                    // Continuing from the earlier event keeps its id, so its later write replaces
                    // it instead of adding a copy.
                    currentEvent = newEvent.copy(moments = newEvent.moments + event.moments)
                } else {
                    currentEvent = event
                }
            }


            compareEvent = event
        }
        // compareEvent is the last input event; the open event is flushed only if that event has
        // media.
        if (compareEvent.mediaIds.isNotEmpty()) {
            result.replaceOrAdd(currentEvent) { existing-> existing.id == currentEvent.id }
        }
        return result
    }
                                                             

}
