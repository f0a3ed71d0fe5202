package account.model

/**
 * Sealed base. aspectRatio divides width by height, so a zero height gives Infinity or NaN.
 */
sealed class BaseImageMetadata {
    abstract val height: Int
    abstract val width: Int
    abstract val fileSize: Long
    abstract val tsCreated: Long
    abstract val tsChanged: Long
    abstract val rotation: Int?
    abstract val rating: Int
    abstract val tags: List<PhotoTag>?
    abstract val avgHexColor: String
    abstract val location: Location?
    abstract val locationName: String?
    abstract val userComment: String?
    abstract val trashTs: Long?

    /**
     * In milliseconds: for media in the trash bin, when it went there (its days left count from it);
     * for other media, when it was taken.
     */
    val timestamp: Long
        get() = trashTs ?: tsCreated

    /** The date the fast scroller shows for the media: when it was taken. */
    val date: Long
        get() = tsCreated

    /** When the media was added to the cloud: its change time, as the upload sorting reads it. */
    val addedDate: Long
        get() = tsChanged
}
