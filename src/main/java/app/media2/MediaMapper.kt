/*
 * Converts between the account model's media items and the LocalMedia database entity in both
 * directions. toEntity flattens an item, its metadata and its media store info into one row.
 * toMediaItems rebuilds Image or Video objects from rows, picks the type by mime type and
 * recreates the URI from the store id.
 */
package app.media2

import account.model.BaseImage
import account.model.Image
import account.model.ImageMetadata
import account.model.Location
import account.model.MediaStoreInfo
import account.model.Video
import account.model.VideoMetadata
import account.model.isImage
import account.model.isVideo
import app.media.isLocal
import app.media4.MediaStoreUris

/**
 * Throws IllegalArgumentException naming the filename and URI when isLocal rejects the item;
 * otherwise returns the same item so callers can chain it.
 */
private fun requireLocal(item: BaseImage): BaseImage {
    require(isLocal(item)) { "Media item needs to be local: name[${item.filename}] uri[${item.uri}]" }
    return item
}

/**
 * Throws when the item fails requireLocal, or with IllegalStateException when its media store info
 * has no relative path. The id is parsed with toLong, so "42" becomes storeId 42 and a non-numeric
 * id throws NumberFormatException. Duration is set only for Video items, and tsAddedMediaStore
 * falls back to -1 when no added timestamp exists.
 */
fun BaseImage.toEntity(): LocalMedia {
    val image = requireLocal(this)
    return LocalMedia(
        storeId = image.id.toLong(),
        md5Hash = image.md5Hash,
        relativePath = mediaStoreInfo?.relativePath
            ?: error("No relative path for media $image"),
        mimeType = image.mimeType,
        filename = image.filename,
        rotation = image.metadata.rotation,
        tsChangedSec = image.metadata.tsChanged,
        tsCreatedMillis = image.metadata.tsCreated,
        width = image.metadata.width,
        height = image.metadata.height,
        fileSize = image.metadata.fileSize,
        lat = image.metadata.location?.lat,
        lon = image.metadata.location?.lon,
        duration = (image as? Video)?.metadata?.duration,
        generationAdded = mediaStoreInfo?.generationAdded,
        generationModified = mediaStoreInfo?.generationModified,
        tsAddedMediaStore = mediaStoreInfo?.tsAdded ?: -1L,
    )
}

/**
 * Each row is tested as an image first, then as a video. A row matching neither throws and aborts
 * the whole list. A row with storeId 42 yields id "42", which toEntity parses back to the same
 * value.
 */
fun List<LocalMedia>.toMediaItems(): List<BaseImage> = map { media ->
    when {
        media.mimeType.isImage() -> Image(
            id = media.storeId.toString(),
            uri = media.mediaUriAsString(),
            md5Hash = media.md5Hash,
            mimeType = media.mimeType,
            filename = media.filename,
            metadata = ImageMetadata(
                rotation = media.rotation,
                tsChanged = media.tsChangedSec,
                tsCreated = media.tsCreatedMillis,
                width = media.width,
                height = media.height,
                location = Location.create(media.lat, media.lon),
                fileSize = media.fileSize,
            ),
            mediaStoreInfo = MediaStoreInfo(
                relativePath = media.relativePath,
                tsAdded = media.tsAddedMediaStore,
                generationAdded = media.generationAdded,
                generationModified = media.generationModified,
            ),
        )

        // Restored videos always start with isBeingTranscoded and conversionFailed set to false,
        // since the entity stores neither flag.
        media.mimeType.isVideo() -> Video(
            id = media.storeId.toString(),
            uri = media.mediaUriAsString(),
            md5Hash = media.md5Hash,
            mimeType = media.mimeType,
            filename = media.filename,
            metadata = VideoMetadata(
                rotation = media.rotation,
                tsChanged = media.tsChangedSec,
                tsCreated = media.tsCreatedMillis,
                width = media.width,
                height = media.height,
                location = Location.create(media.lat, media.lon),
                fileSize = media.fileSize,
                duration = media.duration,
            ),
            mediaStoreInfo = MediaStoreInfo(
                relativePath = media.relativePath,
                tsAdded = media.tsAddedMediaStore,
                generationAdded = media.generationAdded,
                generationModified = media.generationModified,
            ),
            isBeingTranscoded = false,
            conversionFailed = false
        )

        else -> error("Could not convert entity of mime type ${media.mimeType}")
    }
}

/**
 * The URI is not stored in the row; it is rebuilt from storeId on every conversion.
 */
private fun LocalMedia.mediaUriAsString() = MediaStoreUris.getFileUri(storeId).toString()
