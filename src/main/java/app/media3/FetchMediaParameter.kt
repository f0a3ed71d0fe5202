/*
 * Bundles a query uri, its column indexes and whether to fetch details.
 */
package app.media3

import android.net.Uri

data class FetchMediaParameter(
    val uri: Uri,
    val columnIndex: MediaStoreRepository.MediaColumnIndex,
    val fetchDetails: Boolean
)
