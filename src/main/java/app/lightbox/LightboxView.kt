package app.lightbox

import account.model.BaseImage
import account.model.isImage

/**
 * Reads the current item at the state's index; a missing state or an index outside the list gives
 * "Unknown".
 */
val LightboxViewModel.mediaTypeName: String
    get() {
        val state = state.e() as LightboxState?
        val mimeType = state?.mediaItems?.getOrNull(state.index)?.mimeType()
        return when (mimeType?.isImage) {
            true -> "Image"
            false -> "Video"
            else -> "Unknown"
        }
}

val LightboxViewModel.isCurrentPlaying: Boolean
    get() {
    return (state.e() as LightboxState?)?.isVisible == true
}

/**
 * Resolves the clicked item to its position by id; if no item matches, the lightbox opens with
 * index -1.
 */
fun LightboxViewModel.showMedia(
    media: List<BaseImage>,
    index: BaseImage,
    actions: List<Int> = listOf(),
    isLinkedMedia: Boolean = false
) {
    val index = media.indexOfFirst { it.id == index.id }
    openLightBox(media, index, actions, isLinkedMedia)
}
