/*
 * Exposes the news repository's fetch as a ResultUseCase that takes Unit as its input and hands
 * its dispatcher to the base class.
 */
package app.usecase

import app.news.News
import app.news.NewsRepository
import app.usecase2.ResultUseCase
import kotlinx.coroutines.CoroutineDispatcher

/**
 * All news the server publishes, in its order.
 */
class FetchAllNewsUseCase(
    private val repository: NewsRepository,
    dispatcher: CoroutineDispatcher
) : ResultUseCase<Unit, List<News>>(dispatcher) {

    override suspend fun doWork(input: Unit): List<News> =
        repository.fetchNews()
}
