/*
 * Groups media items into a moment whose id is derived from the items' ids, and summarises them as
 * a centroid of the known coordinates and a median timestamp.
 */
package app.memories

import app.util2.centroid
import app.util2.identity
import app.util2.medianOfLongs

data class Moment(
    private val id: MomentId,
    val mediaItems: List<MediaItem>,
) {
    init {
        identity()
    }

    companion object {
        @JvmStatic
        fun create(mediaItems: List<MediaItem>): Moment {
            val id = MomentId.create(mediaItems.map(MediaItem::mediaId))
            return Moment(id = id, mediaItems = mediaItems)
        }
    }

    fun computeCenter(): Coordinate? {
        // Items without a coordinate are skipped before taking the centroid.
        return mediaItems
            .map(MediaItem::metadata)
            .mapNotNull(MediaMetadata::coordinate)
            .centroid()
    }

    /**
     * Falls back to 0 when medianOfLongs yields null.
     */
    fun medianTimestamp(): Long =
        mediaItems.map(MediaItem::metadata).map(MediaMetadata::timestamp).medianOfLongs() ?: 0L
}
