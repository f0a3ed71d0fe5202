/*
 * Describes a media item's size, capture time, location and user flags, and rejects invalid values
 * at construction, so every instance meets the checks below.
 */
package app.memories

data class MediaMetadata(
    val width: Int,
    val height: Int,
    val timestamp: Long,
    val coordinate: Coordinate? = null,
    val screenshot: Boolean = false,
    val rating: Int = 0,
    val favorite: Boolean = false,
    val filename: String? = null,
    val digitalZoomRatio: Double? = null,
) {
    init {
        require(timestamp >= 0L) { "Timestamp should be positive [timestamp=$timestamp]" }
        require(width > 0 && height > 0) { "Width and height must be greater than 0 [width=$width, height=$height]." }
        // Ratings run from -1 through 5 inclusive.
        require(rating in -1..5) { "The rating must be in range  -1 <= rating <= 5 [rating=$rating]" }
        require(digitalZoomRatio == null || digitalZoomRatio >= 0.0) { "Digital zoom ratio must be equal or greater than 0.0, but was $digitalZoomRatio." }
    }

    companion object
}
