package de.obberix.myphotos.client.photo

/**
 * List of photo and video candidates
 */
data class PhotoOfTheDayCandidateListResponse (

    val candidates: List<PhotoOfTheDayCandidateResponse>

)

{
}
