package photo.media.usecase

import app.lightbox.LightboxItem

/**
 * A null comment is a valid new value and clears the photo's comment.
 */
data class UpdateUserCommentRequest(
    val media: LightboxItem,
    val userComment: String?
)
