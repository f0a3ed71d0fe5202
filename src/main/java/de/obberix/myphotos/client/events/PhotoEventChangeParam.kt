/*
 * Request body for EventService.updateEvent; every field is optional and defaults to null.
 */
package de.obberix.myphotos.client.events

data class PhotoEventChangeParam(
    val name: String? = null,
    val startDate: Long? = null,
    val endDate: Long? = null,
    val coverPhotoId: String? = null
)
