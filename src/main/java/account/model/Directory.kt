/*
 * Holds one photo directory; its differ id defaults to the hash of its id.
 */
package account.model

data class Directory(
    val id: String,
    val name: String,
    val photoCount: Int,
    val media: List<BaseImage>? = null,
    override val differId: Long = id.hashCode().toLong(),
    val relativePath: String,
    val coverPhotoUri: String,
    val tsModified: Long,
) : DirectoryBase()
