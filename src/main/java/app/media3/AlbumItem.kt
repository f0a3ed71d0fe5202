/*
 * Carries one media row's id plus its bucket name, path and modification time.
 */
package app.media3

data class AlbumItem(
    val id: String,
    val bucketId: String,
    val bucketName: String,
    val relativePath: String,
    val tsModified: Long,
)
