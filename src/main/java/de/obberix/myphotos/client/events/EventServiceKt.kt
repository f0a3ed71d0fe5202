/*
 * Joins the ids with commas for EventService.removePhoto; for example, ["a","b"] is sent as "a,b".
 */
@file:JvmName("EventServiceKt")

package de.obberix.myphotos.client.events

suspend fun EventService.removePhotoIds(albumId: String, ids: Array<String>) {
    removePhoto(albumId, ids.joinToString(","))
}
