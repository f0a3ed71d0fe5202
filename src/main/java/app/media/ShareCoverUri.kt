package app.media

import android.net.Uri

/**
 * The uri of this picture link at [width] (as a thumbnail of the photo cloud, see
 * [mediaThumbnailUrl]); device uris stay as they are.
 */
fun String.workaroundProblematicLocatable(width: Int): Uri = Uri.parse(mediaThumbnailUrl(width, width))
