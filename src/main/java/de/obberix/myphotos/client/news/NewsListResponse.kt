package de.obberix.myphotos.client.news

/**
 * Represents a list of news.
 */
data class NewsListResponse(
    val news: List<NewsResponse>
)
