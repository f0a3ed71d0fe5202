package de.obberix.myphotos.client.news

import retrofit2.http.GET

/**
 * A service for fetching news.
 */
interface NewsService {

	/**
	 * Suspends until the response arrives; a failed HTTP status throws an exception instead of
	 * returning a list.
	 */
	@GET("news")
	suspend fun fetchNews(): NewsListResponse
}
