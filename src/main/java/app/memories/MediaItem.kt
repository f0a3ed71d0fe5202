/*
 * Holds one media item's id, validated metadata and optional vision attributes. Outside the module
 * it is assembled through Builder, which takes id and dimensions up front and other fields through
 * setters. Its MediaMetadata checks run only in build().
 */
package app.memories

import app.util2.identity

data class MediaItem internal constructor(
    val mediaId: MediaId,
    val metadata: MediaMetadata,
    val visionAttributes: ProjectInfo?,
) {
    init {
        identity()
    }

    class Builder(
        private val id: MediaId,
        private val width: Int,
        private val height: Int,
    ) {
        private var timestamp = 0L
        private var coordinate: Coordinate? = null
        private var screenshot = false
        private var rating: Int = 0
        private var favorite: Boolean = false
        private var digitalZoomRatio: Double? = null

        fun setCoordinate(coordinate: Coordinate?) {
            this.coordinate = coordinate
        }

        fun setRating(rating: Int) {
            this.rating = rating
        }

        fun setTimestamp(timestamp: Long) {
            this.timestamp = timestamp
        }

        fun build(): MediaItem {
            val metadata = MediaMetadata(
                width = width,
                height = height,
                timestamp = when {
                    // Negative timestamps are clamped to 0 because MediaMetadata rejects them;
                    // width, height and rating are passed through, so bad values throw here.
                    timestamp < 0 -> 0L
                    else -> timestamp
                },
                coordinate = coordinate,
                screenshot = screenshot,
                rating = rating,
                favorite = favorite,
                digitalZoomRatio = digitalZoomRatio,
            )

            return MediaItem(
                mediaId = id,
                metadata = metadata,
                visionAttributes = null,
            )
        }
    }

    companion object
}
