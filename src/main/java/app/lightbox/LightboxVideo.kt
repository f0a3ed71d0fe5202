/*
 * Holds one video entry for the lightbox as a LightboxItem, with its file details, metadata,
 * optional media store info and originator, and transcoding flags.
 */
package app.lightbox

import account.model.MediaStoreInfo
import account.model.UserBase
import account.model.VideoMetadata

data class LightboxVideo(
    override val id: String,
    override val differId: Long,
    val uri: String,
    val md5Hash: String,
    val mimeType: String,
    val filename: String,
    val metadata: VideoMetadata,
    val mediaStoreInfo: MediaStoreInfo?,
    val originator: UserBase?,
    val isBeingTranscoded: Boolean,
    val conversionFailed: Boolean,
) : LightboxItem()
