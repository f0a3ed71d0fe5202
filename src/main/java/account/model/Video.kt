/*
 * Describes a video as a BaseImage, adding transcoding and conversion state, an optional
 * originator and a trash timestamp.
 */
package account.model

data class Video(
    override val id: String,
    override val uri: String,
    override val md5Hash: String,
    override val mimeType: String,
    override val filename: String,
    override val metadata: VideoMetadata,
    override val differId: Long = id.hashCode().toLong(),
    override val mediaStoreInfo: MediaStoreInfo? = null,
    val originator: UserBase? = null,
    val isBeingTranscoded: Boolean,
    val conversionFailed: Boolean,
    val trashTs: Long? = null,
) : BaseImage()
