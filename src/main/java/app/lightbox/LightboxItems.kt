/*
 * Gives the same accessors for image and video lightbox items, and converts them to and from the
 * account BaseImage models. Each accessor goes through currentItem, which returns the item itself
 * for both subtypes, then reads the field that matches the subtype. The converters copy each
 * listed field in both directions, so a round trip keeps all of them.
 */
package app.lightbox

import account.model.BaseImage
import account.model.BaseImageMetadata
import account.model.Image
import account.model.UserBase
import account.model.Video
import app.url.ApiBaseUrl

/**
 * Returns the receiver as it is for both subtypes. A new subtype would leave this when
 * non-exhaustive and stop compilation.
 */
val LightboxItem.currentItem: LightboxItem
    get() = when (this) {
    is LightboxImage, is LightboxVideo -> this
    }

fun LightboxItem.filename() = when (val item = currentItem) {
    is LightboxImage -> item.filename
    is LightboxVideo -> item.filename
    }

/**
 * Typed as BaseImageMetadata so that either subtype's metadata can be returned here.
 */
fun LightboxItem.metadata(): BaseImageMetadata = when (val item = currentItem) {
    is LightboxImage -> item.metadata
    is LightboxVideo -> item.metadata
    }

fun LightboxItem.mimeType() = when (val item = currentItem) {
    is LightboxImage -> item.mimeType
    is LightboxVideo -> item.mimeType
    }

fun LightboxItem.originator(): UserBase? = when (val item = currentItem) {
    is LightboxImage -> item.originator
    is LightboxVideo -> item.originator
    }

fun LightboxItem.uri() = when (val item = currentItem) {
    is LightboxImage -> item.uri
    is LightboxVideo -> item.uri
    }

/**
 * The prefix check ignores case, so a uri that starts with the API base URL in different letter
 * case still counts as hosted.
 */
fun LightboxItem.isCmpHosted(): Boolean =
    uri().startsWith(ApiBaseUrl.value, true)

fun LightboxItem.isNotCmpHosted(): Boolean =
    !isCmpHosted()

fun BaseImage.toLightboxItem(): LightboxItem = when (this) {
    is Image -> toLightboxImage()
    is Video -> toLightboxVideo()
}

/**
 * Reverse of toLightboxItem. It picks Image or Video by the lightbox subtype.
 */
fun LightboxItem.toMediaItem(): BaseImage = when (val item = currentItem) {
    is LightboxImage -> item.toImageMedia()
    is LightboxVideo -> item.toVideoMedia()
}

private fun Image.toLightboxImage() = LightboxImage(
    id = id,
    differId = differId,
    uri = uri,
    md5Hash = md5Hash,
    mimeType = mimeType,
    filename = filename,
    metadata = metadata,
    mediaStoreInfo = mediaStoreInfo,
    originator = originator
)

private fun LightboxImage.toImageMedia() = Image(
    id = id,
    uri = uri,
    md5Hash = md5Hash,
    mimeType = mimeType,
    filename = filename,
    metadata = metadata,
    differId = differId,
    mediaStoreInfo = mediaStoreInfo,
    originator = originator
)

/**
 * Copies the video-only transcoding flags as well as the fields that images also have.
 */
private fun Video.toLightboxVideo() = LightboxVideo(
    id = id,
    differId = differId,
    uri = uri,
    md5Hash = md5Hash,
    mimeType = mimeType,
    filename = filename,
    metadata = metadata,
    mediaStoreInfo = mediaStoreInfo,
    originator = originator,
    isBeingTranscoded = isBeingTranscoded,
    conversionFailed = conversionFailed
)

private fun LightboxVideo.toVideoMedia() = Video(
    id = id,
    uri = uri,
    md5Hash = md5Hash,
    mimeType = mimeType,
    filename = filename,
    metadata = metadata,
    differId = differId,
    mediaStoreInfo = mediaStoreInfo,
    originator = originator,
    isBeingTranscoded = isBeingTranscoded,
    conversionFailed = conversionFailed
)
