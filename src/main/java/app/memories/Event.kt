package app.memories

import app.util2.centroid
import app.util2.identity

/**
 * An [Event] is an immutable point in time which captures a set of moments.
 *
 * @param id        The unique event id.
 * @param moments   The current set of moments tied to an event id.
 */
data class Event(
    val id: EventId,
    val moments: List<Moment>
) {
    /**
     * Flattened once at construction in moment order; a later change to the source lists is not
     * reflected here.
     */
    val mediaIds: List<MediaItem> = moments.asSequence().flatMap(Moment::mediaItems).toList()

    init {
        identity(this)
    }

    /**
     * Builds the centroid of all computed centers for each moment of the set.
     */
    fun centroid(): Coordinate? {
        val centers = mutableListOf<Coordinate>()
        // Moments whose center is null add nothing, so the result depends only on the located
        // moments.
        moments.forEach { it.computeCenter()?.let(centers::add) }
        // With no located moments the list is empty and the result comes from centroid() on an
        // empty list.
        return centers.centroid()
    }

    /**
     * Finds the latest timestamp of all media items.
     */
    fun latestTimestamp(): Timestamp = mediaIds.maxByOrNull {
        // With no media items the result falls back to 0L rather than null; the same holds for
        // earliestTimestamp.
        it.metadata.timestamp
    }?.metadata?.timestamp ?: 0L

    /**
     * Finds the earliest timestamp of all media items.
     */
    fun earliestTimestamp(): Timestamp = mediaIds.minByOrNull {
        it.metadata.timestamp
    }?.metadata?.timestamp ?: 0L

    companion object {
        @JvmStatic
        fun fromMoments(moments: List<Moment>) = Event(
            id = EventId.fromMediaIds(mediaIds = moments.asSequence().flatMap(Moment::mediaItems).map(MediaItem::mediaId).toList()),
            moments = moments
        )
    }
}
