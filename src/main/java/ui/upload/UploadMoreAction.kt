/*
 * A closed set of upload follow-up actions: objects for fixed choices, and data classes that carry
 * the chosen event or album id.
 */
package ui.upload

sealed class UploadMoreAction {
  object CreateAlbumAction : UploadMoreAction()
  object CreateEventAction : UploadMoreAction()
  object UploadToLastAlbumAction : UploadMoreAction()
  object ShareAction : UploadMoreAction()
  object SkipAction : UploadMoreAction()
  data class UploadIntoEventAction(val eventId: String) : UploadMoreAction()
  data class UploadIntoAlbumAction(val albumId: String) : UploadMoreAction()
}
