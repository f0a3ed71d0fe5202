/*
 * Extension helpers for media: aspect ratio from metadata, MIME-type prefix checks and millisecond
 * durations as clock text.
 */
package account.model

fun BaseImageMetadata.aspectRatio(): Float {
    // Float division, so a zero height gives Infinity or NaN rather than throwing.
    return width.toFloat() / height
}


fun String.isImage() = this.startsWith("image", ignoreCase = true)

fun String.isVideo() = this.startsWith("video", ignoreCase = true)


/**
 * Example: 3,725,000 ms gives 1 h, 2 min, 5 s, printed as " 1:02:05".
 */
fun Long.formatDuration(): String {
    val seconds = (this / 1000) % 60
    val minutes = (this / 1000 / 60) % 60
    val hours = (this / 1000 / 3600) % 60
    return if (hours > 0) String.format(null, "%2d:%02d:%02d", hours, minutes, seconds)
    else String.format(null, "%2d:%02d", minutes, seconds)
}
