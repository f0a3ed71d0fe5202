/*
 * Room entity holding one media item per storeId: hash, path, type, name, timestamps, size,
 * dimensions and optional rotation, location, duration and generation values.
 */
package app.media2

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class LocalMedia(
    @PrimaryKey val storeId: Long,
    val md5Hash: String,
    val relativePath: String,
    val mimeType: String,
    val filename: String,
    val rotation: Int?,
    val tsChangedSec: Long,
    val tsCreatedMillis: Long,
    val width: Int,
    val height: Int,
    val fileSize: Long,
    val lat: Double?,
    val lon: Double?,
    val duration: Long?,
    val tsAddedMediaStore: Long,
    val generationAdded: Int?,
    val generationModified: Int?,
)
