/*
 * Stores, loads and clears past search queries through the metadata reader, turning loaded queries
 * into a history state.
 */
package search

import history.MetadataReader
import app.search.SearchState
import app.search.TextEntry

class SuggestionRepository(private val dataSource: MetadataReader) {

    suspend fun storeQuery(query: String) {
        dataSource.save(query)
    }

    suspend fun loadSuggestions(): SearchState.History  {
        val suggestions = dataSource.load()
        // Each stored string becomes one TextEntry, in the order the reader returns them.
        return SearchState.History(suggestions.map { TextEntry(it) })
    }

    suspend fun clearSuggestions() {
        dataSource.clear()
    }
}
