/*
 * Retrofit service that fetches the tag boxes of one photo, sending the photo's id as the photoId
 * query parameter.
 */
package de.obberix.myphotos.client.faces

import retrofit2.http.GET
import retrofit2.http.Query

@Suppress("SpellCheckingInspection")
interface FacesTagBoxesService {

    /**
     * Retrieves all tagboxes for a photo.
     */
    @GET("faces/tagBoxes")
    suspend fun fetchTagBoxes(@Query("photoId") photoId: String): TagBoxListResponse
}
