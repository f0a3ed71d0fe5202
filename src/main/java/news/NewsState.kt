/*
 * Immutable snapshot of the news screen: items, loading flag, old-news visibility.
 */
package news

import app.news.News

data class NewsState(
    val news: List<News> = emptyList(),
    val isLoading: Boolean = false,
    val showOldNews: Boolean = false
)
