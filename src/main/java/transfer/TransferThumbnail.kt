package transfer

/**
 * What the transfer list shows as a row's thumbnail: a media URL, a local path or uri, or a plain
 * colour given as a hex string.
 */
sealed class TransferThumbnail {
    abstract val value: String

    data class MediaThumbnail(override val value: String) : TransferThumbnail()

    data class PathThumbnail(override val value: String) : TransferThumbnail()

    data class ColorThumbnail(override val value: String) : TransferThumbnail()
}
