package app.media

import android.net.Uri
import media.getAnalyticsParams
import media.getThumbnailParams

/** This picture link as a Uri asking for at least [height] pixels of height. */
fun String.toUriWithSize(height: Int): Uri = Uri.parse(getAnalyticsParams(this, height))

/** This picture link as a Uri sized to fill [width] x [height]; null when there is no size to ask for. */
fun String.toUriOrNull(width: Int, height: Int): Uri? =
    if (width > 0 && height > 0) Uri.parse(getThumbnailParams(this, width, height)) else null
