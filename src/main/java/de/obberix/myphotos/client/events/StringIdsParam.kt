/*
 * Request body for EventService.addPhotos, carrying the photo ids as a list.
 */
package de.obberix.myphotos.client.events

data class StringIdsParam(
    val ids: List<String>
)
