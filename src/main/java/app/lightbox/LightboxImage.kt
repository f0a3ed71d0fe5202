/*
 * Holds one image's fields for the lightbox; the mapping functions copy them to and from the
 * account Image model one field at a time.
 */
package app.lightbox

import account.model.ImageMetadata
import account.model.MediaStoreInfo
import account.model.UserBase

data class LightboxImage(
    override val id: String,
    override val differId: Long,
    val uri: String,
    val md5Hash: String,
    val mimeType: String,
    val filename: String,
    val metadata: ImageMetadata,
    val mediaStoreInfo: MediaStoreInfo?,
    val originator: UserBase?,
) : LightboxItem()
