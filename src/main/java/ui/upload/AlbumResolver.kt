/*
 * Finds the album to suggest as the upload target, using settings and dialog state. It uses the
 * stored last-uploaded id, or the most recently changed album's id when that setting is empty or
 * the text "null". A feature flag turns the suggestion off.
 */
package ui.upload

import account.model.Album
import app.settings2.SettingsStore
import kotlinx.coroutines.flow.StateFlow

/**
 * An album with an originator passes only if guest uploads are allowed; a missing
 * sharingConfiguration counts as not allowed.
 */
private fun ensureEnabled(album: Album): Album? = album.takeIf {
  // guests have not permission
  it.originator == null || it.sharingConfiguration?.guestsCanUpload ?: false
}

private fun SettingsStore.resolveTargetName(
  state: StateFlow<UploadDialogState>
): String = when (lastAlbumUploadedToId) {
  "", "null" -> state.value.allAlbums.sortedByDescending { it.tsChanged }.firstOrNull()?.id.orEmpty()
  else -> lastAlbumUploadedToId
}

fun SettingsStore.findTargetAlbum(
  state: StateFlow<UploadDialogState>
): Album? = if (featureFlagDisableLastAlbumForSuggestion) {
  null
} else {
  val albumName = resolveTargetName(state)
  findAlbumById(albumName, state)
}

private fun findAlbumById(
  albumName: String,
  state: StateFlow<UploadDialogState>
) = state.value.allAlbums.filter { it.id == albumName }.firstOrNull()?.let { ensureEnabled(it) }
