/*
 * Holds one immutable snapshot of the upload dialog: paged album and event lists with their
 * loading flags, suggestion state, the media being uploaded and whether an upload is running.
 */
package ui.upload

import account.model.Album
import account.model.BaseImage
import app.upload2.LocalEventInformation

/**
 * Every field has a default, so UploadDialogState() is an empty state with all flags false. Events
 * use the same Album type as albums.
 */
data class UploadDialogState(
    val albums: List<Album> = emptyList(),
    val hasMoreAlbums: Boolean = false,
    val isLoadingMoreAlbums: Boolean = false,
    val events: List<Album> = emptyList(),
    val hasMoreEvents: Boolean = false,
    val isLoadingMoreEvents: Boolean = false,
    val isLoadingSuggestions: Boolean = false,
    val uploadingMedia: List<BaseImage> = emptyList(),
    val localEventInformation: LocalEventInformation? = null,
    val bestSuggestion: Album? = null,
    val isCalculatingBestSuggestion: Boolean = false,
    val allAlbums: List<Album> = emptyList(),
    val isUploading: Boolean = false
)
