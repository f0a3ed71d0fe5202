package de.obberix.myphotos.client.events

/**
 * @param name String Albumsname
* */
data class PhotoEventCreateParam(
    val photoIds: List<String>? = null,
    val startDate: Long? = null,
    val endDate: Long? = null,
    val name: String? = null,
    val coverPhotoId: String? = null,
    val sharingSession: String? = null,
)
