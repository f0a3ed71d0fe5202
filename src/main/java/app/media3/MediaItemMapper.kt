/*
 * Turns an AlbumItem into a Directory whose cover is the item's content uri.
 */
package app.media3

import account.model.Directory
import android.content.ContentUris
import android.provider.MediaStore

/**
 * The given size becomes photoCount as is.
 */
fun AlbumItem.toMediaItem(size: Int): Directory = createMediaItem(this, size)

private fun createMediaItem(albumItem: AlbumItem, size: Int): Directory {
    val uriString = ContentUris.withAppendedId(
        MediaStore.Files.getContentUri("external"),
        albumItem.id.toLong()
    ).toString()
    return Directory(
        id = albumItem.bucketId,
        name = albumItem.bucketName,
        photoCount = size,
        relativePath = albumItem.relativePath,
        tsModified = albumItem.tsModified,
        coverPhotoUri = uriString,
    )
}
