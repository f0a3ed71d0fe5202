package de.obberix.myphotos.feature.lightbox

import android.net.Uri
import android.view.ViewGroup
import androidx.media3.ui.PlayerView
import app.date.formatTime
import app.lightbox.LightboxItem
import app.lightbox.LightboxVideo
import app.lightbox.isCmpHosted
import app.lightbox.metadata
import java.util.Locale
import java.util.TimeZone

/** Returns the Uri to stream the given [LightboxVideo]. */
fun LightboxVideo.toVideoUri(): Uri =
    videoUri()

/** Detaches [PlayerView] from its parent if it has one. */
fun PlayerView.detachPlayer() =
    this.removeFromParent()

/** HD stream Uri for cmp hosted videos, otherwise the video's own uri. */
private fun LightboxVideo.videoUri(): Uri {
    // isCmpHosted is nullable and only true selects the HD stream built from id. For null or
    // false the item's own uri is used.
    val videoUri = if (isCmpHosted() == true)
        "https://media.example/api/2.0/api/photos/${id}/videoStream?size=HD"
    else
        uri
    return Uri.parse(videoUri)
}

private fun PlayerView.removeFromParent() {
    val parent = this@removeFromParent.parent
    // A view whose parent is not a ViewGroup, or that has no parent, is left as it is.
    when (parent) {
        is ViewGroup -> parent.removeView(this@removeFromParent)
        else -> null
    }
}

/** Formats the metadata timestamp of the [lightboxItem]. */
internal fun formatDate(lightboxItem: LightboxItem, locale: Locale = Locale.getDefault()): String =
    lightboxItem.metadata().tsCreated.formatTime(
        locale = locale,
        timeZone = if (lightboxItem.isCmpHosted()) TimeZone.getTimeZone("UTC") else null,
    )
