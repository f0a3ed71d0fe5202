/*
 * Marks an album as a placeholder only when its name is exactly "-".
 */
package app.faces

import account.model.Album

fun isPlaceholderAlbum(album: Album): Boolean {
    return album.isPlaceholder()
}

private fun Album.isPlaceholder(): Boolean {
    return name == "-"
}
