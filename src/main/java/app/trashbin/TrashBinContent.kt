/*
 * Trash bin contents split by kind: media items plus four album lists.
 */
package app.trashbin

import account.model.Album
import account.model.BaseImage

data class TrashBinContent(
    val media: List<BaseImage>,
    val events: List<Album>,
    val albums: List<Album>,
    val projects: List<Album>,
    val orderedProducts: List<Album>,
)
