/*
 * Concrete media item that adds an optional originator and a chosen URI to the base fields.
 */
package account.model

/**
 * Two images with equal ids get the same differId unless one is passed in, and different ids can
 * share an Int hash.
 */
data class Image(
    override val id: String,
    override val uri: String,
    override val md5Hash: String,
    override val mimeType: String,
    override val filename: String,
    override val metadata: ImageMetadata,
    override val differId: Long = id.hashCode().toLong(),
    override val mediaStoreInfo: MediaStoreInfo? = null,

    val originator: UserBase? = null,
    val selectedUri: MediaUri? = null
) : BaseImage() // differId defaults to id.hashCode()
