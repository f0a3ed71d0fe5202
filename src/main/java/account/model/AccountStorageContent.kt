package account.model

/**
 * Sealed base of the containers kept in the user's online storage, such as [Album]. Each one has
 * an id, an optional name, a photo count and optionally the media it holds.
 */
sealed class AccountStorageContent : HasDifferId {
    abstract val id: String
    abstract val name: String?
    abstract val photoCount: Int
    abstract val media: List<BaseImage>?
}
