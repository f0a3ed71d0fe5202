/*
 * Sealed base for media items: identity, storage and file fields plus metadata, with media-store
 * details optional.
 */
package account.model

sealed class BaseImage : HasDifferId {
    abstract val id: String
    abstract val uri: String
    abstract val md5Hash: String
    abstract val filename: String
    abstract val mimeType: String
    abstract val metadata: BaseImageMetadata
    abstract val mediaStoreInfo: MediaStoreInfo?
}
