package app.media

import media.getThumbnailParams

/** The media link for a thumbnail of [width] x [height], as media.getThumbnailParams builds it. */
fun String.mediaThumbnailUrl(width: Int, height: Int): String = getThumbnailParams(this, width, height)
