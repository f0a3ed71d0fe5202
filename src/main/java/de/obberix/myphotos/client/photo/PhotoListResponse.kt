package de.obberix.myphotos.client.photo

/**
 * List of photos and videos
 */
data class PhotoListResponse (

    val photos: List<PhotoResponse>

)

{
}
