/*
 * Links one tag name to a photo; every field may be null.
 */
package account.model

data class PhotoTag(
    val tagId: String? = null,
    val photoId: String? = null,
    val name: String? = null,
)
