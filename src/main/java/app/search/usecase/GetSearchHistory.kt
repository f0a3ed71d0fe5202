/*
 * Returns the suggestion repository's loadSuggestions result as a SearchState through
 * ResultFlowUseCase.
 */
package app.search.usecase

import app.search.SearchState
import app.usecase2.ResultFlowUseCase
import kotlinx.coroutines.CoroutineDispatcher
import search.SuggestionRepository

/**
 * The recent search queries, as the History state.
 */
class GetSearchHistory(
    private val suggestionRepository: SuggestionRepository,
    dispatcher: CoroutineDispatcher
) : ResultFlowUseCase<Unit, SearchState>(dispatcher) {

    /**
     * The parameter type is Unit, so callers need no argument; this passes Unit on to the base
     * invoke.
     */
    suspend operator fun invoke() = invoke(Unit)

    override suspend fun doWork(parameters: Unit): SearchState = suggestionRepository.loadSuggestions()
}
