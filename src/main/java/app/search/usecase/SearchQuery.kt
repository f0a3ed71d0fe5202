/*
 * Runs a full-text search through ResultFlowUseCase: observe passes the query on to the base
 * invoke, and doWork records the query before searching.
 */
package app.search.usecase

import app.search.SearchState
import app.usecase2.ResultFlowUseCase
import kotlinx.coroutines.CoroutineDispatcher
import search.SearchRepository
import search.SuggestionRepository

/**
 * Runs the full-text search and keeps the query in the search history.
 */
class SearchQuery(
    private val searchRepository: SearchRepository,
    private val suggestionRepository: SuggestionRepository,
    dispatcher: CoroutineDispatcher
) : ResultFlowUseCase<String, SearchState>(dispatcher) {

    suspend fun observe(query: String) = invoke(query)

    override suspend fun doWork(parameters: String): SearchState {
        // The query is stored first, so it stays in the history even if the search then throws.
        suggestionRepository.storeQuery(parameters)
        return searchRepository.search(parameters)
    }
}
