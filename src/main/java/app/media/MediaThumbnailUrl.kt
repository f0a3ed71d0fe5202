package app.media

import kotlin.math.max

/**
 * The media link for a thumbnail of at most [width] x [height]: a server photo link asks for that
 * size; a device (content or file) link stays as it is.
 */
fun String.mediaThumbnailUrl(width: Int, height: Int): String =
    if (startsWith("http")) this + (if ('?' in this) "&" else "?") + "size=" + max(width, height) else this
