/*
 * Callbacks for rating, editing and choosing actions on media. Each has an empty default, so
 * implementers override only what they need.
 */
package app.lightbox

import account.model.BaseImage
import app.lightbox.compose.PhotoEditEvent

interface MediaActionListener {
    fun onMediaRated(media: BaseImage, rating: Int) {}
    fun onMediaAction(action: PhotoEditEvent) {}
    fun onMediaActionSelected(action: Int, media: BaseImage) {}
}
