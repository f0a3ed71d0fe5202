package de.obberix.myphotos.client.news

/**
 * Represents a list of news photos.
 */
data class NewsPhotoListResponse(
    val photos: List<NewsPhotoResponse>
)
