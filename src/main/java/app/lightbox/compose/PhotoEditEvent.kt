/*
 * Edit events, each carrying the new text for one photo field.
 */
package app.lightbox.compose

sealed class PhotoEditEvent {

    data class PhotoFilenameChanged(val photoFilename: String) : PhotoEditEvent()

    data class UserCommentInputChanged(val userComment: String) : PhotoEditEvent()

}
