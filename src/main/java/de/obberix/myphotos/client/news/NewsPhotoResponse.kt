package de.obberix.myphotos.client.news

/**
 * Represents a news photo.
 */
data class NewsPhotoResponse(
    val id: String,
    val newsId: String,
	val title: String?,
	val width: Int,
	val height: Int
)
