package media

import android.net.Uri

/**
 * The address of a picture of the photo cloud at least [size] pixels high; device uris are
 * returned as they are.
 */
fun getAnalyticsParams(url: String, size: Int): String = withSizeParam(url, "minHeight$size")

/**
 * The address of a picture of the photo cloud that fills a [width] x [height] box, so the server
 * is asked for the larger of the two sides; device uris are returned as they are.
 */
fun getThumbnailParams(url: String, width: Int, height: Int): String =
    withSizeParam(url, "minHeight${maxOf(width, height)}")

private fun withSizeParam(url: String, size: String): String =
    if (url.startsWith("http://") || url.startsWith("https://")) {
        Uri.parse(url).buildUpon().appendQueryParameter("size", size).build().toString()
    } else {
        url
    }

/**
 * The address of this picture of the photo cloud at its own size, [width] x [height] (the height
 * is what the server is asked for), so it comes in full; device uris are returned as they are.
 */
fun String.withSize(width: Int, height: Int): String =
    withSizeParam(this, "minHeight$height")

/**
 * True for media streamed from a server (http or https), false for device media.
 */
fun Uri.isOnlineMedia(): Boolean = scheme == "http" || scheme == "https"
