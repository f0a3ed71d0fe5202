package app.media

import app.util.buildPhotoSizeUrl

/**
 * The url of the photo with this id, scaled to a minimum height of [size] pixels.
 */
fun String.toThumbnailUri(size: Int): String =
    "https://cmp.images.example/api/2.0/api/".buildPhotoSizeUrl(this, "minHeight$size")
