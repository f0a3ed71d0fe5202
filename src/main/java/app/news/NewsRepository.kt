/*
 * Fetches news from NewsService in a suspend call and maps each response entry to News, keeping
 * the order.
 */
package app.news

import de.obberix.myphotos.client.news.NewsService

class NewsRepository(
    private val newsService: NewsService
) {
    suspend fun fetchNews(): List<News> {
        val response = newsService.fetchNews()
        return response.news.map { newsResponse ->
            newsResponse.toNews()
        }
    }
}
