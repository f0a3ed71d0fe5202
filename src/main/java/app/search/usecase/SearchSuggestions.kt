/*
 * Asks the search repository for suggestions on a typed prefix; observe passes the prefix on to
 * the base invoke.
 */
package app.search.usecase

import app.search.SearchState
import app.usecase2.ResultFlowUseCase
import kotlinx.coroutines.CoroutineDispatcher
import search.SearchRepository

/**
 * The server's suggestions for what has been typed so far.
 */
class SearchSuggestions(
    private val searchRepository: SearchRepository,
    dispatcher: CoroutineDispatcher
) : ResultFlowUseCase<String, SearchState>(dispatcher) {

    suspend fun observe(prefix: String) = invoke(prefix)

    /**
     * Only fetches: unlike SearchQuery, the prefix is not stored in the history.
     */
    override suspend fun doWork(parameters: String): SearchState = searchRepository.fetchSuggestions(parameters)
}
