/*
 * Holds one album as an immutable value extending AccountStorageContent, where only id must be
 * given and every other property has a default. Equality, hashCode and copy come from the data
 * class and cover all listed properties.
 */
package account.model

import app.search.ContainerType
import sharing.model.SharingConfiguration

/**
 * copy reuses the current values, so copy(id = "b") keeps the differId that was computed from the
 * old id.
 */
data class Album(
    override val id: String,
    override val name: String? = null,
    val coverPhotoId: String? = null,
    val representativeUris: List<String>? = null,
    val coverPhotoUri: String? = null,
    val isLinked: Boolean = false,
    val sharingConfiguration: SharingConfiguration? = null,
    val tsCreated: Long = 0,
    val tsChanged: Long? = null,
    val type: ContainerType = ContainerType.AlbumType,
    override val photoCount: Int = 0,
    val videoCount: Int? = 0,
    override val media: List<BaseImage>? = null,
    val startDate: Long? = null,
    val endDate: Long? = null,
    val hidden: Boolean = false,
    val originator: UserBase? = null,
    val previewAvailable: Boolean = false,
    // Defaults to the hash of the album id
    override val differId: Long = id.hashCode().toLong(),
    val formatVersion: Int? = null,
    val trashTs: Long? = null
) : AccountStorageContent()
