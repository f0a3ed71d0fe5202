package photo.media.usecase

import app.lightbox.LightboxItem

/**
 * The filename is passed on as given; the caller skips blank or unchanged names.
 */
data class UpdatePhotoFilenameRequest(
    val media: LightboxItem,
    val filename: String
)
