/*
 * Ties each container kind to string ids for its local and remote titles, subtitle and adding
 * text, and to the create action it offers.
 */
package ui.upload

import app.res.StringIds

enum class AlbumKind(
  val titleLocal: Int,
  val titleRemote: Int,
  val subtitle: Int,
  val addingText: Int,
  val moreAction: UploadMoreAction,
) {
  EVENT(
    StringIds.EVENT_TITLE_LOCAL,
    StringIds.EVENT_TITLE_REMOTE,
    StringIds.EVENT_SUBTITLE,
    StringIds.EVENT_ADDING_TEXT,
    UploadMoreAction.CreateEventAction,
  ),
  ALBUM(
    StringIds.ALBUM_TITLE_LOCAL,
    StringIds.ALBUM_TITLE_REMOTE,
    StringIds.ALBUM_SUBTITLE,
    StringIds.ALBUM_ADDING_TEXT,
    UploadMoreAction.CreateAlbumAction,
  ),
}
