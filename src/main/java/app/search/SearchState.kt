/*
 * Models the states the search screen moves through: Empty and Idle, results, spelling
 * corrections, no results, suggestions and history. The mappers produce Success, Correction,
 * NoResults and Idle from a search response, and Suggestions from a suggestions response. Variants
 * carrying data compare by value; only Success gets that from being a data class, and the rest
 * spell it out.
 */
package app.search

import account.model.BaseImage
import account.model.HasDifferId

sealed class SearchState {
    /**
     * Empty and Idle are singletons, so they compare by identity and are never equal to each
     * other.
     */
    object Empty: SearchState()
    object Idle: SearchState()
    data class Success(val query: String, val mediaItems: List<BaseImage>, val entities: List<SearchResultEntity>): SearchState()
    class Correction(
            val query: String,
            val corrections: List<String>
    ): SearchState(), HasDifferId {
        /**
         * Initialised after the constructor properties, so hashCode() already sees query and
         * corrections; the value is fixed at construction, and equal Corrections share a differId.
         */
        private val hashKey: Long = hashCode().toLong()
        override val differId: Long
            get() = hashKey

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Correction) return false

            if (query != other.query) return false
            if (corrections != other.corrections) return false

            return true
        }

        override fun hashCode(): Int {
            var result = query.hashCode()
            result = 31 * result + corrections.hashCode()
            return result
        }

        override fun toString(): String {
            return "Correction(query=$query, corrections=$corrections)"
        }
    }
    /**
     * Equality and hash depend only on query, so two NoResults for the same text are equal.
     */
    class NoResults(val query: String): SearchState() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NoResults) return false

            if (query != other.query) return false

            return true
        }

        override fun hashCode(): Int {
            return query.hashCode()
        }

        override fun toString(): String {
            return "NoResults(query=$query)"
        }
    }
    class Suggestions(val suggestions: List<SearchSuggestion>): SearchState() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Suggestions) return false

            if (suggestions != other.suggestions) return false

            return true
        }

        override fun hashCode(): Int {
            return suggestions.hashCode()
        }

        override fun toString(): String {
            return "Suggestions(suggestions=$suggestions)"
        }
    }
    /**
     * Equal only when both recent-search lists hold equal entries in the same order.
     */
    class History(val recentSearches: List<TextEntry>): SearchState() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is History) return false

            if (recentSearches != other.recentSearches) return false

            return true
        }

        override fun hashCode(): Int {
            return recentSearches.hashCode()
        }

        override fun toString(): String {
            return "History(recentSearches=$recentSearches)"
        }
    }
}
